/*
 * Stand-in for the EasyPermissions annotation of the same name: the only served EasyPermissions
 * needs AndroidX, which this android.support app cannot load. Marker only; the stand-in never
 * invokes annotated methods.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method to run once the permissions of a request code are granted. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /** The request code. */
    int value();
}
