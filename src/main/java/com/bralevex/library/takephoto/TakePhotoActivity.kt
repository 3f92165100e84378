package com.bralevex.library.takephoto

import android.app.Activity

/** 拍照页面，不在本程序内：仅占位，供权限白名单识别 */
class TakePhotoActivity : Activity()
