/* Stand-in for the PSGN SDK's billing callbacks. */
package com.quabelia.psgn;

import java.util.HashMap;

public interface PSGNBillingInterface
{
    void onSuccess(HashMap<String, Object> values);

    void onFail(HashMap<String, Object> values);

    void onCancel(HashMap<String, Object> values);

    void onRestore(HashMap<String, Object> values);
}
