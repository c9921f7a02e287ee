/*
 * Lists the six module names covered by the router build, as one comma-separated string.
 */
package com.chenenyu.router;

public class RouterBuildInfo {
    public static final String ALL_MODULES = "ChatModule,ExploreModule,FriendModule,MineModule,PublishModule,app";
}
