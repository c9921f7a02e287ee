package com.velsarix.calltogether.common_library.router;

/**
 * 这里维护着一个路由表，表示这个模块所提供的路由
 * 这里其实只是一份声明，没有实际的作用
 */
public interface RouteSchemeTable {
}
