/*
 * Token subtype that adds no fields and carries only the inherited values.
 */
package com.velsarix.sharemodule.model;

public class PlainToken extends Token {
}
