// Stand-in for the RxPermissions library, which no registry here serves.
package com.tbruyelle.rxpermissions3

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import io.reactivex.rxjava3.core.Observable

class RxPermissions(private val activity: ComponentActivity) {
    /**
     * Unlike RxPermissions, this always launches the request, even when the permission is already
     * granted, and never completes.
     */
    fun request(permission: String): Observable<Boolean> = Observable.create { emitter ->
        activity.activityResultRegistry.register(permission, RequestPermission()) { emitter.onNext(it) }.launch(permission)
    }
}
