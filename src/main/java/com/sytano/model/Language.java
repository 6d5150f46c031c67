/*
 * Holds the app's user-facing texts as pairs of public string constants, one name ending in _EN
 * for English and one in _AR for Arabic. The class has no methods, so callers choose the language
 * themselves by referring to the matching suffix, and every new text needs both variants declared.
 * Each value is a compile-time constant, which javac copies into the classes that use it. An
 * edited string here therefore only shows up in those callers once they are recompiled.
 */
package com.sytano.model;

/**
 * Pair order and spelling vary: some pairs list EN first and others AR first, and stems are upper,
 * mixed or lower case. A caller must use each name exactly as declared rather than building one
 * variant's name from the other.
 */
public class Language {

	public static final String SING_UP_AR = "سجل";
	public static final String SING_UP_EN = "Sign Up";

	public static final String FORGOT_PASSWORD_AR = "هل نسيت كلمة المرور؟";
	public static final String FORGOT_PASSWORD_EN = "Forgot Password?";

	public static final String LOGIN_AR = "تسجيل دخول";
	public static final String LOGIN_EN = "Login";

	public static final String PASSWORD_AR = "كلمة المرور";
	public static final String PASSWORD_EN = "Password";

	public static final String APP_NAME_AR = "Contoso سائق التاكسي";
	public static final String APP_NAME_EN = "Acme Driver";

	public static final String TERMSCONDITION_EN = "Terms & Conditions";
	public static final String TERMSCONDITION_AR = "شروط الخدمة";

	public static final String REGISTER_EN = "Register";
	public static final String REGISTER_AR = "تسجيل";

	public static final String NAME_EN = "Name";
	public static final String NAME_AR = "اسم";

	public static final String NUMBER_EN = "Number";
	public static final String NUMBER_AR = "عدد";

	public static final String EMAIL_EN = "Email";
	public static final String EMAIL_AR = "البريد الإلكتروني";

	public static final String LANGUAGE_AR = "العربية";
	public static final String LANGUAGE_EN = "English";

	/**
	 * From here through the EMPTY_INVALID pair the texts are form-validation messages; this class
	 * only supplies the wording and performs no checking itself.
	 */
	public static final String Password_and_Confirm_Password_not_match_AR = "كلمتا السر غير متطابقتين";
	public static final String Password_and_Confirm_Password_not_match_EN = "Password and Confirm Password not match";

	public static final String EMPTY_NAME_EN = "Please! Enter Name";
	public static final String EMPTY_NAME_AR = "من فضلك! أدخل اسم";

	public static final String EMPTY_NUMBER_EN = "Please! Enter Number";
	public static final String EMPTY_NUMBER_AR = "من فضلك! أدخل الرقم";

	/**
	 * The six-character minimum exists here only as text and nothing in this class enforces it, so
	 * a change to the real limit must be copied into both strings by hand.
	 */
	public static final String Minimum_PASSWORD_EN = "Please! You must have 6 characters in your password ";
	public static final String Minimum_PASSWORD_AR = "Please! You must have 6 characters in your password";

	public static final String EMPTY_PASSWORD_EN = "Please! Enter Password";
	public static final String EMPTY_PASSWORD_AR = "من فضلك! أدخل كلمة المرور";

	public static final String EMPTY_CONFIRM_PASSWORD_EN = "Enter Confirm Password";
	public static final String EMPTY_CONFIRM_PASSWORD_AR = "اعد كتابة كلمة السر";

	public static final String EMPTY_EMAIL_EN = "Please! Enter Email";
	public static final String EMPTY_EMAIL_AR = "من فضلك! أدخل البريد الإلكتروني";

	/**
	 * Despite the EMPTY_ prefix, this pair carries the invalid-email message; the empty-email text
	 * is the EMPTY_EMAIL pair above.
	 */
	public static final String EMPTY_INVALID_EN = "Email is Invalid. Please! Enter valid email";
	public static final String EMPTY_INVALID_AR = "البريد الإلكتروني غير صالح. من فضلك! أدخل بريد إلكتروني صحيح";

	public static final String INTERNET_CONNECTION_EN = "Internet Connection not available. Please! Check your setting.";
	public static final String INTERNET_CONNECTION_AR = "اتصال إنترنت غير متوفر. من فضلك! التحقق من إعداد الخاص بك.";

	public static final String Otp_EN = "Enter otp";
	public static final String Otp_AR = "أدخل مكتب المدعي العام";

	public static final String EMPTY_OTP_EN = "Please! Enter Otp";
	public static final String EMPTY_OTP_AR = "من فضلك! أدخل مكتب المدعي العام";

	public static final String SUBMIT_EN = "Submit";
	public static final String SUBMIT_AR = "عرض";

	public static final String CANCEL_EN = "Cancel";
	public static final String CANCEL_AR = "الغاء الامر";

	public static final String SETTING_EN = "Settings";
	public static final String SETTING_AR = "محيط";

	public static final String DRIVER_SAVED_EN = "Driver Data Saved Successfull.";
	public static final String DRIVER_SAVED_AR = "سائق البيانات المحفوظة النجاح";

	public static final String REGISTRATION_SUCCESSFULL_EN = "Registration completed successfully. Please, wait on Acme team's approval. Thank You.!!";
	public static final String REGISTRATION_SUCCESSFULL_AR = "عملية التسجيل بنجاح. من فضلك انتظر، على موافقة فريق Contoso ل. شكرا.!!";

	/**
	 * The HOME pair holds the current-location label, so its name does not match its text; search
	 * by value when tracing where that label comes from.
	 */
	public static final String HOME_EN = "Current Location";
	public static final String HOME_AR = "الموقع الحالي";

	public static final String SHARE_WITH_FRIEND_EN = "Share with friend";
	public static final String SHARE_WITH_FRIEND_AR = "حصة مع صديق";

	public static final String ABOUT_EN = "About Us";
	public static final String ABOUT_AR = "عنا";

	public static final String LOGOUT_EN = "Logout";
	public static final String LOGOUT_AR = "خروج";

	public static final String Payment_EN = "Payment";
	public static final String Payment_AR = "الدفع";

	/**
	 * The English labels in this group end with ":-", so a caller that appends a value gets, for
	 * example, "Total Distance:-" + 12 = "Total Distance:-12". The Arabic labels carry no
	 * separator, so a caller wanting the same shape must add its own.
	 */
	public static final String ChargesPerKm_EN = "Charges Per Km:-";
	public static final String ChargesPerKm_AR = "الحساب لكل كم";

	public static final String Total_Distance_EN = "Total Distance:-";
	public static final String Total_Distance_AR = "المسافة الكلية";

	public static final String Total_Amount_EN = "Total Amount:-";
	public static final String Total_Amount_AR = "المجموع الكلي";

	public static final String Running_Trip_EN = "Running Trip";
	public static final String Running_Trip_AR = "Running Trip";

	public static final String LODING_EN = "Loading";
	public static final String LODING_AR = "تحميل";

	public static final String CALL_EN = "Call";
	public static final String CALL_AR = "دعوة";

	public static final String SEND_PASSENGER_EN = "Send to Passenger";
	public static final String SEND_PASSENGER_AR = "أرسل إلى الركاب";

	public static final String TRIP_CHARGE_EN = "Trip Charge";
	public static final String TRIP_CHARGE_AR = "المسؤول رحلة";

	public static final String BECOME_FREE_EN = "Become Free";
	public static final String BECOME_FREE_AR = "تصبح الحرة";

	/**
	 * Although named CANCEL_TRIP, the text speaks of a load request; ACCEPT_TRIP further down is
	 * named and worded the same way.
	 */
	public static final String CANCEL_TRIP_EN = "Cancel Load Request";
	public static final String CANCEL_TRIP_AR = "إلغاء تحميل طلب";

	public static final String COMPLETE_TRIP_EN = "Complete Trip";
	public static final String COMPLETE_TRIP_AR = "رحلة كاملة";

	public static final String RATE_DRIVER_EN = "Rate Driver";
	public static final String RATE_DRIVER_AR = "معدل سائق";

	public static final String SHARE_EN = "Share";
	public static final String SHARE_AR = "حصة";

	public static final String EMPTY_IMAGE_EN = "Please! Select Image";
	public static final String EMPTY_IMAGE_AR = "من فضلك! اختر صورة";

	public static final String ENABLE_GPS_EN = "Please! Enable Gps";
	public static final String ENABLE_GPS_AR = "من فضلك! تمكين نظام تحديد المواقع";

	public static final String ACCEPT_TRIP_EN = "Accept Load Request";
	public static final String ACCEPT_TRIP_AR = "استعرض تحميل طلب";

	public static final String ARRIVE_LOCATION_EN = "Arrive at Location";
	public static final String ARRIVE_LOCATION_AR = "وصول إلى الموقع";

	public static final String TRIPHISTORY_EN = "Trip History";
	public static final String TRIPHISTORY_AR = "تاريخ الرحلة";

	public static final String NoPaymentHistory_EN = "No Payment History";
	public static final String NoPaymentHistory_AR = "لا يوجد تاريخ الدفع";

	public static final String CHOOSE_PHOTO_EN = "Choose Photo";
	public static final String CHOOSE_PHOTO_AR = "اختيار صور";

	public static final String PROFILE_UPDATE_EN = "Profile Data Updated";
	public static final String PROFILE_UPDATE_AR = "بيانات الملف تحدث";

	public static final String CHANGE_PASSWORD_EN = "Change Password";
	public static final String CHANGE_PASSWORD_AR = "تغيير كلمة المرور";

	public static final String No_Trip_History_EN = "No Trip History";
	public static final String No_Trip_History_AR = "لا التاريخ رحلة";

	public static final String Payment_Request_EN = "Payment Request";
	public static final String Payment_Request_AR = "Payment Request";

	/**
	 * Unlike the generic EMPTY_IMAGE prompt, this pair names the truck photo specifically, so
	 * callers pick whichever matches the field being checked.
	 */
	public static final String Please_Select_Truck_Image_EN = "Please Select Truck Image";
	public static final String Please_Select_Truck_Image_AR = "رجاء اختر صورة الشاحنة";

	public static final String EMPTY_VEHICLE_NUMBER_EN = "Enter Vehicle Number";
	public static final String EMPTY_VEHICLE_NUMBER_AR = "ادخل رقم الشاحنة";

	public static final String DRIVER_APPROVED_EN = "Acme registration is approved";
	public static final String DRIVER_APPROVED_AR = "تمت الموافقة التسجيل Contoso";

	/**
	 * Named for a null response, but the text is a generic retry prompt, so it reads correctly for
	 * other failures too.
	 */
	public static final String RESPONSE_NULL_EN = "Please! Try Again";
	public static final String RESPONSE_NULL_AR = "من فضلك! حاول مرة أخرى";

	public static final String FILE_NOT_FOUND_EN = "File not found.Please! Select another one";
	public static final String FILE_NOT_FOUND_AR = "ملف يتم found.Please ! اختر واحدا آخر";
	
	/**
	 * New texts follow the same shape as this pair: two public static final String fields sharing
	 * a stem, one for each suffix.
	 */
	public static final String Ok_EN = "Ok";
	public static final String Ok_AR = "Ok";
	
}
