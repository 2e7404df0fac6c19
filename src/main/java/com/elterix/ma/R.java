package com.elterix.ma;

public final class R {
    public static final class attr {
        /** <p>May be a string value, such as "<code>good</code>".
<p>This may also be a reference to a resource (prefixed with "@") or
attribute (prefixed with "?") containing a value of this
type.
<p>This may be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme
attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int title=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_background_end=0x7f040003;
        public static final int actionbar_background_item_pressed_end=0x7f040005;
        public static final int actionbar_background_item_pressed_start=0x7f040004;
        public static final int actionbar_background_start=0x7f040002;
        public static final int actionbar_separator=0x7f040000;
        public static final int actionbar_title=0x7f040001;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f050000;
        public static final int actionbar_item_height=0x7f050001;
        public static final int actionbar_item_width=0x7f050002;
    }
    public static final class drawable {
        public static final int actionbar_back_indicator=0x7f020000;
        public static final int actionbar_background=0x7f020001;
        public static final int actionbar_btn=0x7f020002;
        public static final int actionbar_btn_normal=0x7f020003;
        public static final int actionbar_btn_pressed=0x7f020004;
        public static final int activer=0x7f020005;
        public static final int app_icon=0x7f020006;
        public static final int background_bar_deux=0x7f020007;
        public static final int bg=0x7f020008;
        public static final int bg_btn=0x7f020009;
        public static final int bg_mai=0x7f02000a;
        public static final int bg_mai_bar=0x7f02000b;
        public static final int bg_small=0x7f02000c;
        public static final int bgc=0x7f02000d;
        public static final int contact=0x7f02000e;
        public static final int contact_clicked=0x7f02000f;
        public static final int contrat_first_tab=0x7f020010;
        public static final int contrat_first_tab_selected=0x7f020011;
        public static final int custom_button_contact=0x7f020012;
        public static final int custom_button_service=0x7f020013;
        public static final int custom_button_signaler=0x7f020014;
        public static final int custom_button_sms=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int ic_title_home_default=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int index_cards=0x7f020019;
        public static final int info=0x7f02001a;
        public static final int lang=0x7f02001b;
        public static final int langselected=0x7f02001c;
        public static final int logo=0x7f02001d;
        public static final int logo_home=0x7f02001e;
        public static final int logo_m=0x7f02001f;
        public static final int logo_ma=0x7f020020;
        public static final int logomai=0x7f020021;
        public static final int maiphone=0x7f020022;
        public static final int medicale=0x7f020023;
        public static final int profil=0x7f020024;
        public static final int profil_second_tab=0x7f020025;
        public static final int profil_second_tab_selected=0x7f020026;
        public static final int profile=0x7f020027;
        public static final int reglage=0x7f020028;
        public static final int separateur=0x7f020029;
        public static final int service=0x7f02002a;
        public static final int service_clicked=0x7f02002b;
        public static final int setting=0x7f02002c;
        public static final int sig=0x7f02002d;
        public static final int signaler=0x7f02002e;
        public static final int signaler_clicked=0x7f02002f;
        public static final int sms=0x7f020030;
        public static final int sms_clicked=0x7f020031;
        public static final int splash_screen=0x7f020032;
        public static final int technique=0x7f020033;
        public static final int user=0x7f020034;
    }
    public static final class id {
        public static final int ButtonAccessToApp=0x7f080020;
        public static final int ButtonActivate=0x7f080029;
        public static final int ButtonContact=0x7f08002d;
        public static final int ButtonContract=0x7f08001e;
        public static final int ButtonInfo=0x7f08001f;
        public static final int ButtonMedical=0x7f080036;
        public static final int ButtonSent=0x7f080035;
        public static final int ButtonService=0x7f08002f;
        public static final int ButtonSignalerSinistre=0x7f08002c;
        public static final int ButtonSkip=0x7f08002a;
        public static final int ButtonSms=0x7f08002e;
        public static final int ButtonTechnique=0x7f080037;
        public static final int EditBirthDay=0x7f080025;
        public static final int EditTxtAdresse=0x7f080027;
        public static final int EditTxtComment=0x7f080034;
        public static final int EditTxtEmail=0x7f080024;
        public static final int EditTxtNom=0x7f080022;
        public static final int EditTxtNumContrat=0x7f080028;
        public static final int EditTxtPrenom=0x7f080023;
        public static final int EditTxtTel=0x7f080026;
        public static final int GpsNB=0x7f080030;
        public static final int Satisfaction=0x7f08000f;
        public static final int TxtDateEFfet=0x7f080019;
        public static final int TxtDateEFfetValue=0x7f08001a;
        public static final int TxtDateEcheance=0x7f08001c;
        public static final int TxtDateEcheanceValue=0x7f08001d;
        public static final int TxtYourAccount=0x7f080016;
        public static final int TxtYourAccountValue=0x7f080017;
        public static final int TxtYourContract=0x7f080013;
        public static final int TxtYourContractValue=0x7f080014;
        public static final int actionbar=0x7f08000a;
        public static final int actionbar_actions=0x7f080006;
        public static final int actionbar_home=0x7f080001;
        public static final int actionbar_home_bg=0x7f080003;
        public static final int actionbar_home_btn=0x7f080004;
        public static final int actionbar_home_is_back=0x7f080005;
        public static final int actionbar_home_logo=0x7f080002;
        public static final int actionbar_item=0x7f080009;
        public static final int actionbar_progress=0x7f080007;
        public static final int actionbar_title=0x7f080008;
        public static final int btnSendSMS=0x7f08003a;
        public static final int descActivateAccount=0x7f08000e;
        public static final int formsLayout=0x7f08000b;
        public static final int image=0x7f080038;
        public static final int line=0x7f080010;
        public static final int mainLayout=0x7f08002b;
        public static final int radioNonSatisfait=0x7f080033;
        public static final int radioSatisfaction=0x7f080031;
        public static final int radioSatisfait=0x7f080032;
        public static final int rel=0x7f08000c;
        public static final int screen=0x7f080000;
        public static final int spinnerCivilite=0x7f080021;
        public static final int tableLayout1=0x7f080011;
        public static final int tableRow1=0x7f080012;
        public static final int tableRow2=0x7f080015;
        public static final int tableRow3=0x7f080018;
        public static final int tableRow4=0x7f08001b;
        public static final int titleActivateAccount=0x7f08000d;
        public static final int txtMessage=0x7f080039;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int actionbar_item=0x7f030001;
        public static final int activity_account_info=0x7f030002;
        public static final int activity_account_is_being_created=0x7f030003;
        public static final int activity_activate_account=0x7f030004;
        public static final int activity_home=0x7f030005;
        public static final int activity_pre_launch=0x7f030006;
        public static final int activity_profile_view=0x7f030007;
        public static final int activity_satisfaction=0x7f030008;
        public static final int activity_setting=0x7f030009;
        public static final int activity_signal_incident=0x7f03000a;
        public static final int activity_splash_screen=0x7f03000b;
        public static final int send_sms_activity=0x7f03000c;
    }
    public static final class string {
        public static final int AAVCSubTitle=0x7f060018;
        public static final int AAVCTitle=0x7f060017;
        public static final int AIBCSubtitle=0x7f06001a;
        public static final int AIBCTitle=0x7f060019;
        public static final int AccessToApp=0x7f06001b;
        public static final int AccountNoActivate=0x7f060049;
        public static final int AccountNumberPlaceHolder=0x7f060015;
        public static final int ActivateAccount=0x7f06000b;
        public static final int ActiverSend=0x7f06004f;
        public static final int AdressePlaceholder=0x7f060014;
        public static final int ButtonSend=0x7f06004e;
        public static final int Cancel=0x7f06002e;
        public static final int ChampsObligatoireMsg=0x7f060045;
        public static final int CivilitePlaceHolder=0x7f06000f;
        public static final int Confirmation=0x7f060023;
        public static final int ConfrimSendIncident=0x7f060028;
        public static final int ContactLabel=0x7f060005;
        public static final int DateEcheance=0x7f060034;
        public static final int DateEffet=0x7f060033;
        public static final int EditprofilConf=0x7f060026;
        public static final int EmailPlaceHolder=0x7f060012;
        public static final int ErrorActivatingAccount=0x7f06002b;
        public static final int ErrorSendSMS=0x7f06001e;
        public static final int ErrorSendUserSatsifactionResponse=0x7f06002c;
        public static final int ErrorTitle=0x7f06001c;
        public static final int ErrorUpdatingAccount=0x7f06002a;
        public static final int FlurryKey=0x7f060003;
        public static final int GettingGpsCo=0x7f060051;
        public static final int InformationsContrat=0x7f060030;
        public static final int Loading=0x7f060044;
        public static final int MedicalIncidentLabel=0x7f060009;
        public static final int Message=0x7f060053;
        public static final int MlleLabel=0x7f06000c;
        public static final int MmeLabel=0x7f06000d;
        public static final int MrLabel=0x7f06000e;
        public static final int NewNotification=0x7f060050;
        public static final int NoButton=0x7f060041;
        public static final int NomPlaceHolder=0x7f060010;
        public static final int NonSatisfait=0x7f060059;
        public static final int NumContract=0x7f060032;
        public static final int NumContratInfo=0x7f06005a;
        public static final int NumeroContratPlaceHolder=0x7f060038;
        public static final int Ok=0x7f060020;
        public static final int OnlineServicesLabel=0x7f060007;
        public static final int PrenomPlaceHolder=0x7f060011;
        public static final int ReportIncidentLabel=0x7f060008;
        public static final int ReportedAccident=0x7f060024;
        public static final int SMSGPSCoordConfirmation=0x7f060027;
        public static final int SatisfactionError=0x7f060057;
        public static final int SatisfactionQuestion=0x7f06003b;
        public static final int Satisfait=0x7f060058;
        public static final int SendAnSmsLabel=0x7f060006;
        public static final int SendSMS=0x7f060054;
        public static final int SendSMSSuccess=0x7f06001f;
        public static final int ServiceEnligneConf=0x7f06004a;
        public static final int SignalerSinistreConf=0x7f060025;
        public static final int SignalerSinistreErreur=0x7f060029;
        public static final int SkipButton=0x7f060016;
        public static final int SuccessTitle=0x7f06001d;
        public static final int TechnicalIncidentLabel=0x7f06000a;
        public static final int Tel1PlaceHolder=0x7f060013;
        public static final int YesButton=0x7f060040;
        public static final int YourContract=0x7f060031;
        public static final int accountCreatedMsg=0x7f06003c;
        public static final int actionbar_activity_not_found=0x7f060002;
        public static final int adresseEmailInvalid=0x7f060035;
        public static final int app_name=0x7f060001;
        public static final int callButton=0x7f060048;
        public static final int callConf=0x7f060046;
        public static final int callTitle=0x7f060047;
        public static final int descProfileView=0x7f060039;
        public static final int description=0x7f060037;
        public static final int gpsDisable=0x7f06004c;
        public static final int hello=0x7f060000;
        public static final int info=0x7f060055;
        public static final int infoLbHome=0x7f06002d;
        public static final int keyboardError=0x7f060052;
        public static final int lancementErreur=0x7f06003f;
        public static final int lbBirthDate=0x7f06004d;
        public static final int messageNoConnection=0x7f06003d;
        public static final int messageNoConnectionLancement=0x7f06003e;
        public static final int messageNoConnectionSinistre=0x7f060043;
        public static final int myAccount=0x7f06002f;
        public static final int myProfil=0x7f060021;
        public static final int phoneNumberInvalid=0x7f060036;
        public static final int satisfactionConf=0x7f060042;
        public static final int satisfactionSurvey=0x7f06003a;
        public static final int saveButton=0x7f060022;
        public static final int sinistreTitle=0x7f06004b;
        public static final int voteDesc=0x7f060056;
        public static final int welcome=0x7f060004;
    }
    public static final class style {
        public static final int ActionBar=0x7f070000;
        public static final int ActionBarHomeItem=0x7f070002;
        public static final int ActionBarHomeLogo=0x7f070003;
        public static final int ActionBarItem=0x7f070001;
        public static final int ActionBarProgressBar=0x7f070004;
        /** Base application theme, dependent on API level.
         */
        public static final int AppBaseTheme=0x7f070005;
        /** Application theme.
         */
        public static final int AppTheme=0x7f070006;
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionBar.
           <p>Includes the following attributes:</p>
           <table><colgroup align="left" /><colgroup align="left" /><tr><th>Attribute</th><th>Description</th></tr><tr><td><code>{@link #ActionBar_title com.elterix.ma:title}</code></td><td></td></tr></table>
           @see #ActionBar_title
         */
        public static final int[] ActionBar = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.elterix.ma.R.attr#title}
          attribute's value can be found in the {@link #ActionBar} array.


          <p>Description when used with com.elterix.ma:ActionBar to specify a title.
          @attr name com.elterix.ma:title
        */
        public static final int ActionBar_title = 0;
    };
}
