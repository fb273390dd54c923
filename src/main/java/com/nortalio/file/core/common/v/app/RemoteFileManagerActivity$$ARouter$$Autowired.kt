/*
 * Copies the remote connection extras (path, host, port, account, password) and the protocol mode
 * from the launching intent into a RemoteFileManagerActivity. The activity's fields act as
 * defaults: a value is replaced only when the intent carries that key. So inject must run after
 * those defaults exist and before the fields are read.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see RemoteFileManagerActivity
 */
class `RemoteFileManagerActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Fetched on every inject call; the injected fields below do not read it.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        // Fails with a cast error if target is not a RemoteFileManagerActivity.
        val activity = target as RemoteFileManagerActivity
        // Only the string fields use the bundle; the int mode is read through the intent itself.
        val extras = activity.intent.extras
        // Each string field keeps its current value when the intent has no extras or the key is
        // absent.
        activity.mRemotePath =
            (if (extras == null) activity.mRemotePath else extras.getString(
                "key_remote_path",
                activity.mRemotePath
            )) as String
        // The !! here and below fails only when the field's current value is null. getString with
        // a default returns that default for a missing key or a null value.
        activity.mRemoteHost =
            if (extras == null) {
                activity.mRemoteHost
            } else {
                extras.getString("key_remote_host", activity.mRemoteHost)
            }!!
        activity.mRemotePort =
            if (extras == null) {
                activity.mRemotePort
            } else {
                extras.getString("key_remote_port", activity.mRemotePort)
            }!!
        activity.mRemoteAccount =
            if (extras == null) {
                activity.mRemoteAccount
            } else {
                extras.getString("key_remote_account", activity.mRemoteAccount)
            }!!
        activity.mRemotePassword =
            if (extras == null) {
                activity.mRemotePassword
            } else {
                extras.getString("key_remote_password", activity.mRemotePassword)
            }!!

        // getIntExtra falls back to the current mode on its own, so no extras check is needed
        // here.
        activity.mProtocolMode =
            activity.intent.getIntExtra("key_protocol_mode", activity.mProtocolMode)
    }
}
