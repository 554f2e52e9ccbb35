// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

public interface CustomErrorReset {
    /** Takes back what the callback showed, once the holder's view passes. */
    void reset(ValidationHolder validationHolder);
}
