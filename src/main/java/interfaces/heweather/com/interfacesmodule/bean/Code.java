/*
 * Lists the request status codes, each pairing a lowercase status string with a short text; toEnum
 * turns a status string from a reply back into a constant.
 */
package interfaces.heweather.com.interfacesmodule.bean;

/**
 * Request status codes; OK is the status an answered request carries.
 */
public enum Code {
    OK("ok", "success"),
    UNKNOWN_CODE("unknown code", "unknown status"),
    SDK_UNKNOWN_ERROR("sdk unknown error", "unexpected answer");

    private final String code;
    private final String txt;

    Code(String code, String txt) {
        this.code = code;
        this.txt = txt;
    }

    public String getCode() {
        return code;
    }

    public String getTxt() {
        return txt;
    }

    /** The code with this status (ignoring case), else UNKNOWN_CODE. */
    public static Code toEnum(String status) {
        // Scans every constant without regard to case: "OK" and "ok" both give OK, while null or
        // an unlisted status gives UNKNOWN_CODE, because equalsIgnoreCase(null) is false.
        for (Code c : values()) {
            if (c.code.equalsIgnoreCase(status)) {
                return c;
            }
        }
        return UNKNOWN_CODE;
    }
}
