/* Stand-in for the PSGN SDK's result handler. */
package com.quabelia.psgn;

import java.util.HashMap;

public interface PSGNHandler
{
    void onComplete(HashMap<String, Object> values);

    void onFail(HashMap<String, Object> values);
}
