// Stands in for the chenenyu Router library (com.chenenyu.router), which is not served: loads the
// generated route tables and opens a screen or a service by its route key.
package com.chenenyu.router;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route keys are the @Route values of the tables (a class name, or a path such as "/juChat"). A
 * URL is routed by its path, its query parameters becoming String extras.
 */
public class Router {
    private static final String TAG = "Router";

    private static final Map<String, Class<?>> routes = new HashMap<>();

    private static boolean debuggable;

    /**
     * Fills the route map from com.chenenyu.router.&lt;Module&gt;RouteTable of each registered
     * module; a module without a table carries no routes.
     */
    public static void initialize(Configuration configuration) {
        debuggable = configuration.debuggable;
        for (String module : configuration.modules) {
            String tableName = "com.chenenyu.router."
                    + Character.toUpperCase(module.charAt(0)) + module.substring(1) + "RouteTable";
            try {
                RouteTable table = (RouteTable) Class.forName(tableName).newInstance();
                table.handle(routes);
            } catch (ClassNotFoundException e) {
                if (debuggable) {
                    Log.w(TAG, "No route table for module " + module);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + tableName, e);
            }
        }
    }

    public static IRouter build(String path) {
        return new Request(path);
    }

    /**
     * Unlike the chenenyu Router, this request runs no interceptors and reports to no callback. It
     * finds a route only by the exact key or by a URL's path.
     */
    private static class Request implements IRouter {
        private final String path;
        private Class<?> target;
        private final Bundle extras = new Bundle();
        private int flags;
        private int requestCode = -1;
        private ActivityOptionsCompat options;

        Request(String path) {
            this.path = path;
            target = routes.get(path);
            if (target == null && path != null) {
                Uri uri = Uri.parse(path);
                target = routes.get(uri.getPath());
                if (target != null && uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        extras.putString(name, uri.getQueryParameter(name));
                    }
                }
            }
        }

        @Override
        public IRouter with(String key, Object value) {
            if (value == null) {
                extras.putString(key, null);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof ArrayList) {
                extras.putSerializable(key, (ArrayList<?>) value);
            } else if (value instanceof List) {
                // Receivers read lists with getStringArrayList/getSerializable, which need an ArrayList.
                extras.putSerializable(key, new ArrayList<>((List<?>) value));
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else {
                extras.putSerializable(key, (Serializable) value);
            }
            return this;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        @Override
        public IRouter activityOptions(ActivityOptionsCompat options) {
            this.options = options;
            return this;
        }

        @Override
        public void go(Context context) {
            Intent intent = intent(context);
            if (intent == null) {
                return;
            }
            if (Service.class.isAssignableFrom(target)) {
                context.startService(intent);
            } else if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode, optionsBundle());
                } else {
                    context.startActivity(intent, optionsBundle());
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, optionsBundle());
            }
        }

        @Override
        public void go(Fragment fragment) {
            Intent intent = intent(fragment.getActivity());
            if (intent == null) {
                return;
            }
            if (Service.class.isAssignableFrom(target)) {
                fragment.getActivity().startService(intent);
            } else if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode, optionsBundle());
            } else {
                fragment.startActivity(intent, optionsBundle());
            }
        }

        /**
         * The intent for the route, or null for an unknown route (which opens nothing).
         */
        private Intent intent(Context context) {
            // An unknown route is only logged, and only when debuggable. The library also reports
            // it as not found to a callback set on the request.
            if (target == null) {
                if (debuggable) {
                    Log.w(TAG, "No route for " + path);
                }
                return null;
            }
            Intent intent = new Intent(context, target);
            if (!extras.isEmpty()) {
                intent.putExtras(extras);
            }
            intent.addFlags(flags);
            return intent;
        }

        private Bundle optionsBundle() {
            return options == null ? null : options.toBundle();
        }
    }
}
