/*
 * Holds int id constants for views named by layout element, one public static field each, with a
 * private constructor so the class only serves as a namespace. The values are all distinct and
 * rise strictly in the order listed, which is alphabetical by name, but with gaps between them. So
 * no value can be worked out from a neighbour; each must be read from its own field. Nothing in
 * this class ties a field to a particular layout.
 */
package com.nortalio.file.feature.document;

public final class R$id {
  /**
   * The fields are not final, so Java does not treat them as constant expressions. They are read
   * at run time, cannot be used as switch case labels, and can be reassigned by any code.
   */
  public static int btnBottomOperate = 2131361957;

  public static int btnConnect = 2131361963;

  public static int btnCopy = 2131361965;

  public static int btnCopyPicture = 2131361966;

  public static int btnDarkMode = 2131361972;

  public static int btnDelete = 2131361973;

  public static int btnLeftOperate = 2131361982;

  public static int btnMovePicture = 2131361985;

  public static int btnMoveSavePath = 2131361986;

  public static int btnOpenFile = 2131361990;

  public static int btnRemoteTransfer = 2131361995;

  public static int btnRightOperate = 2131361996;

  public static int btnSaveDownloadPath = 2131361999;

  public static int circularProgressBar = 2131362055;

  public static int container = 2131362079;

  public static int etConnectDeviceCode = 2131362201;

  public static int etTransFileCode = 2131362207;

  /**
   * This is the only snake_case name among these fields, and references must use it exactly as
   * written.
   */
  public static int file_list_container = 2131362261;

  public static int flDeviceSearchTitle = 2131362284;

  public static int flEnableHttp = 2131362285;

  public static int fragmentContainer = 2131362304;

  public static int fragmentContainerView = 2131362305;

  /**
   * The include-prefixed ids run in one block from includeAccount to includePort, each one apart
   * except where other names fall between them.
   */
  public static int includeAccount = 2131362362;

  public static int includeCoding = 2131362363;

  public static int includeEmptyLayout = 2131362364;

  public static int includeHost = 2131362365;

  public static int includeMode = 2131362366;

  public static int includePasswd = 2131362367;

  public static int includePath = 2131362368;

  public static int includePort = 2131362369;

  public static int itemDescText = 2131362383;

  public static int ivAdd = 2131362389;

  public static int ivGirdFileType = 2131362404;

  public static int ivLinearFileType = 2131362409;

  public static int ivQrCode = 2131362419;

  public static int ivRemote = 2131362421;

  public static int ivScan = 2131362424;

  public static int ivTransferSucceed = 2131362432;

  public static int llAccountAndPasswd = 2131362480;

  public static int llBottomEditor = 2131362483;

  public static int llFileProgress = 2131362488;

  public static int llGird = 2131362489;

  public static int llHostAndPort = 2131362490;

  public static int llModeAndCoding = 2131362492;

  public static int llRemoteContainer = 2131362493;

  public static int llTransferProgress = 2131362495;

  public static int lottieWifi = 2131362509;

  /**
   * Values jump here, for example from lottieWifi to nestedScrollView, which shows the gaps
   * between neighbouring fields.
   */
  public static int nestedScrollView = 2131362616;

  public static int refreshLayout = 2131362765;

  public static int rlLinear = 2131362788;

  public static int rlScan = 2131362789;

  public static int rlSearchDevice = 2131362790;

  public static int rlTransferContent = 2131362791;

  public static int rvConnect = 2131362807;

  public static int rvDeviceList = 2131362808;

  public static int rvDiscover = 2131362809;

  public static int rvDocument = 2131362810;

  public static int rvDocumentDetail = 2131362811;

  public static int rvFilePathNav = 2131362812;

  public static int rvMessage = 2131362814;

  public static int rvPathSelection = 2131362817;

  public static int rvRouteNavigation = 2131362820;

  public static int scbGird = 2131362832;

  public static int scbLinear = 2131362833;

  public static int swipeRefresh = 2131362916;

  public static int tabLayout = 2131362918;

  public static int toolbar = 2131362970;

  public static int tvBrowserAddress = 2131363022;

  public static int tvConnectName = 2131363030;

  public static int tvDebugInfo = 2131363035;

  public static int tvDebugRecordTransferMode = 2131363036;

  public static int tvDesc = 2131363038;

  public static int tvDeviceSearchHint = 2131363042;

  public static int tvDeviceSearchTitle = 2131363043;

  public static int tvDiscoverName = 2131363044;

  public static int tvGird = 2131363051;

  public static int tvHostName = 2131363053;

  public static int tvLinearName = 2131363058;

  public static int tvLinearSum = 2131363059;

  public static int tvTitle = 2131363085;

  public static int tvTitleHint = 2131363086;

  public static int tvTransfer = 2131363089;

  public static int tvTransferClient = 2131363090;

  public static int tvTransferCode = 2131363091;

  public static int tvTransferCurrentBytes = 2131363092;

  public static int tvTransferDesc = 2131363093;

  public static int tvTransferMode = 2131363094;

  public static int tvTransferName = 2131363095;

  public static int tvTransferProgress = 2131363097;

  public static int tvTransferSpeed = 2131363098;

  public static int tvTransferSucceed = 2131363099;

  public static int tvTransferTotalBytes = 2131363100;

  /**
   * The v-prefixed names sort last, so they hold the highest values.
   */
  public static int vDividerTop = 2131363150;

  public static int vLinearDivider = 2131363156;

  public static int vMarginPadding = 2131363160;

  public static int vpCreateConnect = 2131363187;

  /**
   * A private constructor keeps the class from being instantiated; only its static fields are
   * meant to be used.
   */
  private R$id() {
  }
}
