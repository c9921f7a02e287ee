/*
 * Integer resource ids for the call status strings, grouped in a nested class so they can be
 * referred to by name.
 */
package com.velsarix.calltogether.im_library;

public final class IMStrings {

    public static final class AvChatIds {

        public static final int avchat_connecting = 2131492864;

        public static final int avchat_no_response = 2131492865;

        public static final int avchat_peer_busy = 2131492866;

        public static final int avchat_peer_reject = 2131492867;

        public static final int avchat_ring = 2131492868;
    }
}
