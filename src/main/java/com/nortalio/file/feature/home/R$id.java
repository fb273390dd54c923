/*
 * Holds this module's view ids as named public static int fields. The fields are not final, so
 * their values are not compile-time constants. They cannot serve as switch case labels, and any
 * assignment anywhere could change them. The private constructor blocks instances, so the class is
 * reached only through its static fields.
 */
package com.nortalio.file.feature.home;

public final class R$id {
  public static int browserContainer = 2131361948;

  public static int btnCancel = 2131361958;

  public static int btnCompress = 2131361961;

  public static int btnConfirm = 2131361962;

  public static int btnDarkMode = 2131361972;

  /**
   * ItemRemoteConnectBinding also binds a btnDelete, but it reads
   * com.nortalio.file.feature.document.R, not this class.
   */
  public static int btnDelete = 2131361973;

  public static int btnEncryptionMode = 2131361976;

  public static int btnOpenFile = 2131361990;

  public static int btnSend = 2131362001;

  public static int btnStick = 2131362004;

  public static int btnSubmit = 2131362007;

  public static int btnTitleAdd = 2131362009;

  public static int clContainer = 2131362056;

  public static int clRecentItemContainer = 2131362064;

  public static int etInputFeedback = 2131362203;

  public static int etInputMessage = 2131362204;

  public static int etInputName = 2131362205;

  public static int etPassword = 2131362206;

  /**
   * This is the only id here written with underscores. A search that assumes camel-case names will
   * miss it.
   */
  public static int file_list_container = 2131362261;

  public static int flDeviceSearchTitle = 2131362284;

  public static int flFileType = 2131362286;

  public static int includeEmptyLayout = 2131362364;

  public static int includedDocumentToolBar = 2131362371;

  public static int includedSettingToolBar = 2131362372;

  public static int includedToolToolBar = 2131362373;

  public static int ivAboutMine = 2131362388;

  public static int ivAdd = 2131362389;

  public static int ivAvatar = 2131362391;

  public static int ivDarkMode = 2131362394;

  public static int ivDeviceType = 2131362396;

  public static int ivEvaluate = 2131362401;

  public static int ivFeedback = 2131362402;

  public static int ivFileType = 2131362403;

  /**
   * ivLinearFileType, rlLinear, scbLinear, tvLinearName and vLinearDivider share names with views
   * bound in ItemPathSelectionBinding. That binding reads the document package's R, not these
   * fields.
   */
  public static int ivLinearFileType = 2131362409;

  public static int ivLinearVideoTag = 2131362410;

  public static int ivToolDrawable = 2131362431;

  public static int ivVideoTag = 2131362435;

  public static int main = 2131362518;

  public static int recentContainer = 2131362759;

  public static int refreshLayout = 2131362765;

  public static int rlAboutMine = 2131362780;

  public static int rlDarkMode = 2131362783;

  public static int rlEncryptionMode = 2131362784;

  public static int rlEvaluate = 2131362785;

  public static int rlFeedback = 2131362786;

  public static int rlLinear = 2131362788;

  public static int rlTransferName = 2131362792;

  public static int rvBrowse = 2131362804;

  public static int rvCollect = 2131362805;

  public static int rvDeviceList = 2131362808;

  public static int rvDocument = 2131362810;

  public static int rvFilePathNav = 2131362812;

  public static int rvRecent = 2131362819;

  public static int rvTool = 2131362823;

  public static int scbLinear = 2131362833;

  public static int swipeRefresh = 2131362916;

  public static int tabLayout = 2131362918;

  /**
   * toolBar and toolbar are distinct ids that differ only in case. Java names are case-sensitive,
   * so code that uses one never gets the other's value.
   */
  public static int toolBar = 2131362969;

  public static int toolbar = 2131362970;

  public static int tvCentTitle = 2131363025;

  public static int tvClient = 2131363027;

  public static int tvDarkModeDesc = 2131363034;

  public static int tvDescription = 2131363039;

  public static int tvDeviceSearchTitle = 2131363043;

  public static int tvEncryptionDesc = 2131363047;

  public static int tvFileDesc = 2131363048;

  public static int tvFileName = 2131363049;

  public static int tvLapse = 2131363056;

  public static int tvLinearFileDesc = 2131363057;

  public static int tvLinearName = 2131363058;

  public static int tvName = 2131363063;

  public static int tvServer = 2131363072;

  public static int tvToolName = 2131363088;

  public static int tvTransfer = 2131363089;

  public static int tvTransferDesc = 2131363093;

  public static int tvTransferName = 2131363095;

  public static int tvTransferNameTitle = 2131363096;

  public static int tvUserName = 2131363104;

  public static int vBg = 2131363148;

  public static int vLinearDivider = 2131363156;

  public static int vLinearSelectedBg = 2131363157;

  public static int vLinearVideoConvert = 2131363158;

  public static int vVideoConvert = 2131363163;

  public static int vpHome = 2131363189;

  public static int vpRecent = 2131363190;

  private R$id() {
  }
}
