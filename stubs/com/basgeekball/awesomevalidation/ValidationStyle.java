// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation;

/** How a failed rule is shown. BASIC: as the error of the field itself. */
public enum ValidationStyle {
    BASIC
}
