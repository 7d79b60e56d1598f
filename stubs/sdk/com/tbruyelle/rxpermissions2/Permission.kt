package com.tbruyelle.rxpermissions2

/** Stand-in for the permission library's answer for one permission name. */
data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
