/* Stands in for the banking platform's SdkDeprecated annotation, which marks methods. */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
