package com.nortalio.file.core.common.manager

/**
 * 路由器相关地址
 */
object RoutePathManager{

    //app 首页
    const val TO_HOME_ACTIVITY = "/home/MainActivity"

    //文件管理器
    const val TO_DOCUMENT_MANAGER_FRAGMENT = "/home/DocumentManagerFragment"

    //远程文件列表管理器
    const val TO_REMOTE_DOCUMENT_FILE_MANAGER_ACTIVITY = "/home/RemoteFileListManagerActivity"

    //关于 App
    const val TO_ABOUT_MINE_ACTIVITY = "/mine/AboutMineActivity"


    //引导页面
    const val TO_GUIDE = "/startUp/GuideActivity"

    //启动页面
    const val TO_STARTUP = "/startUp/SplashActivity"


    //文档管理器
    const val TO_DOCUMENT_MANAGER = "/document/DocumentManagerActivity"

    //文档首页
    const val TO_DOCUMENT_ACTIVITY = "/document/DocumentActivity"

    //连接页面
    const val TO_CONNECT_ACTIVITY = "/document/ConnectDeviceActivity"

    //设备搜索页面
    const val TO_DEVICE_SEARCH_ACTIVITY = "/document/DeviceSearchActivity"

    //文件传输页面
    const val TO_TRANSFER_ACTIVITY = "/document/TransferActivity"

    //文字发送页面
    const val TO_SEND_MESSAGE = "/document/SendMessageActivity"

    //WiFi 传输页面
    const val TO_WIFI_TRANSFER_ACTIVITY = "/document/WifiTransferActivity"

    //移动文件
    const val TO_MOVE_DOCUMENT = "/document/MoveFileActivity"

    //远程文件管理
    const val TO_REMOTE_FILE_MANAGER_ACTIVITY = "/document/RemoteServerActivity"

    //路径选择页面
    const val TO_PATH_SELECTION_ACTIVITY = "/document/PathSelectionActivity"



    //远程文件管理器
    const val TO_COMMON_REMOTE_FILE_MANAGER = "/common/RemoteFileManagerActivity"

    //连接远程文件
    const val TO_COMMON_CONNECT_REMOTE = "/common/ConnectRemoteActivity"


    //视频播放器
    const val TO_COMMON_VIDEO = "/common/VideoPlayerActivity"

    //远程视频播放器
    const val TO_COMMON_REMOTE_VIDEO = "/common/RemoteVideoPlayerActivity"

    //web 页面
    const val TO_COMMON_WEB = "/common/WebViewActivity"


    //打开文本文件
    const val TO_COMMON_OPEN_TEXT = "/common/OpenTextActivity"

    //文本编辑
    const val TO_COMMON_TEXT_EDITOR = "/common/TextEditorActivity"

    //复制、移动远程文件
    const val TO_COMMON_CONNECT_MOVE_FILES = "/common/MoveFilesActivity"


    //服务
    const val TO_COMMON_SERVER = "/common/server"

    //版权条款
    const val TO_COPYRIGHT_TERMS_ACTIVITY = "/mine/CopyrightTermsActivity"

}
