// Stands in for the chenenyu Router library (com.chenenyu.router), which is not served: the settings
// that Router.initialize reads.
package com.chenenyu.router;

/**
 * Which modules carry route tables, and whether unknown routes are logged.
 */
public final class Configuration {
    final boolean debuggable;
    final String[] modules;

    private Configuration(Builder builder) {
        this.debuggable = builder.debuggable;
        this.modules = builder.modules;
    }

    public static class Builder {
        private boolean debuggable;
        private String[] modules = new String[0];

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * Module names as in RouterBuildInfo.ALL_MODULES; each loads com.chenenyu.router.&lt;Module&gt;RouteTable.
         */
        public Builder registerModules(String... modules) {
            this.modules = modules;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
