/*
 * Kinds of error given to SoftException; only one is defined.
 */
package org.aiven.framework.controller.control.imp;

public enum EXCEPTION_TYPE {
    XML_FILE_NOT_FOUND
}
