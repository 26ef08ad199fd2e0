/* Stand-in for the Changyan comments SDK (see CyanSdk): its settings, none of which the app sets. */
package com.sohu.cyan.android.sdk.api;

public class Config {
}
