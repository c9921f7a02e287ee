// Stands in for the chenenyu Router library (com.chenenyu.router), which is not served: the type of
// the generated <Module>RouteTable classes.
package com.chenenyu.router;

import java.util.Map;

/**
 * A module's routes: puts each route key with the class it opens.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
