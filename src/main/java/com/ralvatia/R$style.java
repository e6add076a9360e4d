package com.ralvatia;

/**
 * The same rule as for the string constants applies: values are inlined into callers at compile
 * time, so a changed number needs every reader rebuilt. The 26 values run without gaps from
 * 2131165184 to 2131165209 in declaration order, one per style name, with none repeated.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int ApplicationSettings_Cutline1 = 2131165186;
    public static final int ApplicationSettings_Cutline2 = 2131165187;
    public static final int ApplicationSettings_ItemContent_Layout = 2131165188;
    public static final int ApplicationSettings_ItemContent_Text = 2131165189;
    public static final int ApplicationSettings_ItemTitle = 2131165190;
    public static final int BaseDialog = 2131165191;
    public static final int Dialog_ButtonExit = 2131165192;
    public static final int Dialog_ButtonText = 2131165193;
    public static final int Dialog_EditText = 2131165194;
    public static final int Dialog_FX_Text = 2131165195;
    public static final int Dialog_ManageItemIcon = 2131165196;
    public static final int Dialog_NormalText = 2131165197;
    public static final int Dialog_Title = 2131165198;
    public static final int EditScriptActivity_foot_button = 2131165199;
    public static final int JCheckBox = 2131165200;
    public static final int JRadioButton = 2131165201;
    public static final int Set_ActionItem_Arrow = 2131165202;
    public static final int Set_ActionItem_Flag = 2131165203;
    public static final int Set_ActionItem_Layout = 2131165204;
    public static final int Set_ActionItem_Text = 2131165205;
    public static final int SpecialApplets_Text = 2131165206;
    /**
     * The two umeng_ styles are not set apart from the app's own styles. Their values, 2131165207
     * and 2131165208, fall between SpecialApplets_Text and view_cutline_primary.
     */
    public static final int umeng_fb_image_dialog_anim = 2131165207;
    public static final int umeng_fb_speech_dialog_style = 2131165208;
    public static final int view_cutline_primary = 2131165209;
}
