/*
 * Changes only how the call permissions are collected: it takes every permission in the CALL_LOG
 * group without filtering. The dialer check, the request flow and the caching are all inherited
 * from the API 23 class.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import android.Manifest
import android.content.Context
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import androidx.annotation.Keep
import unnamed.PermissionUtils

@Keep
@RequiresApi(VERSION_CODES.P)
open class CallsPolicyHelperImplApi28 : CallsPolicyHelperImplApi23 {
    override fun collectCallPermissions(context: Context): kotlin.Array<kotlin.String> {
        val list = PermissionUtils.getPermissionsInGroups(context, Manifest.permission_group.CALL_LOG)
        return list.toTypedArray<kotlin.String>()
    }

    constructor() : super("CallsPolicyHelperImplApi28")

    /**
     * Lets subclasses such as the API 29 class pass their own log tag.
     */
    constructor(tag: String) : super(tag)

}
