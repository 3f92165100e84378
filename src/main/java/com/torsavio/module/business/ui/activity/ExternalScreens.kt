/*
 * Empty Activity subclasses with no layout or logic; PermissionHelperTest expects all but
 * OrderOperationActivity on the permission whitelist.
 */
package com.torsavio.module.business.ui.activity

import android.app.Activity

// Stand-ins: the login, splash, web-view and order-operation screens live outside this program.
// Each is an empty page registered under its route in the manifest, so routes and the
// permission whitelist resolve to real classes.

class LoginMobileActivity : Activity()

class LoginCodeActivity : Activity()

class RegisterActivity : Activity()

class SplashActivity : Activity()

class WebViewActivity : Activity()

class OrderOperationActivity : Activity()
