/*
 * Static helpers with no state of their own beyond two address constants; each group is reached
 * through one implementation that the alias methods forward to. Values flow straight through: dp
 * and colour numbers are converted, date text is parsed into a caller's Calendar, names and
 * numbers are checked, and files are made under the public pictures folder or the cache folder.
 * Picasso fills image views, toasts and dialogs report results, and intents open the dialer,
 * browser or app store. The update check chains fetchFirVersion, getPackageInfo and launchUpdate,
 * which in turn asks getMarketUrl and openUrl where to go.
 */
package com.aldato.dududiary.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.AvatarUrls;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers. Callers use several names for one helper (toasts, gallery scans,
 * camera files, date parsing, phone checks); each group has one implementation.
 */
public class DDUtils {
    /**
     * The version feed; the system property dududiary.versionUrl, read at each check, points a
     * run at another host.
     */
    public static final String VERSION_URL = "http://version.example/apps/latest/com.aldato.dududiary";
    /**
     * Fallback for launchUpdate when no installed app can show a market: Uri; it is opened with
     * ACTION_VIEW like any web link.
     */
    private static final String DOWNLOAD_PAGE = "http://download.example/getapp";

    /** What the version feed answers. */
    public static class FirVersion {
        /**
         * Compared as a whole number against the installed versionCode in checkForUpdate, so only
         * a strictly larger value counts as newer.
         */
        public int version;
        public String versionShort;
        public String changelog;
        public String installUrl;
    }

    /**
     * Wraps a context so a caller can run the version fetch later with its own callback; unlike
     * checkForUpdate it decides nothing and shows nothing.
     */
    public static class VersionChecker {
        private final Context context;

        /**
         * Package-private, so code outside this package gets one through getVersionChecker.
         */
        VersionChecker(Context context) {
            this.context = context;
        }

        /**
         * The callback receives either an exception or the parsed feed and must do its own version
         * comparison.
         */
        public void check(FutureCallback<FirVersion> callback) {
            fetchFirVersion(context).setCallback(callback);
        }
    }

    /**
     * Lets join turn each item into text without the items knowing about joining.
     */
    public interface ToString<T> {
        String convert(T item);
    }

    /**
     * An untyped counterpart of ToString that takes any object; join here uses only ToString.
     */
    public interface Converter {
        String convert(Object item);
    }

    // ---- sizes and colours

    /**
     * Rounds dp times the screen density to whole pixels.
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves upward: at density 1.5, 10dp gives 15px, and 3dp gives 4.5,
        // which becomes 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A colour given without alpha (0xRRGGBB) is made opaque; one with alpha stays as it is.
     */
    public static int toColor(int color) {
        // Tests only the top byte: 0x336699 has none and becomes 0xFF336699, while 0x80336699
        // keeps its half alpha. A colour written with zero alpha on purpose, such as 0x00336699,
        // is also made opaque, since it can't be told apart from one given without alpha.
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    public static int convertColor(int color) {
        return toColor(color);
    }

    public static int getThemeColor() {
        // Read through the application context, so it works where no activity is at hand.
        return ContextCompat.getColor(DududiaryApp.getAppContext(), R.color.ddorange);
    }

    public static boolean canLayoutFullscreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean canTintStatusBar() {
        // Window.setStatusBarColor exists only from API 21, the level named LOLLIPOP, so
        // setStatusBarColor checks this before calling it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setStatusBarColor(Context context, int colorRes) {
        // A non-activity context has no window and older devices lack the call, so either case
        // leaves the status bar untouched. The system-bar-backgrounds flag goes on first because
        // without it the window doesn't draw the colour set next.
        if (canTintStatusBar() && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ((Activity) context).getWindow().setStatusBarColor(ContextCompat.getColor(context, colorRes));
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Asks the view for its current observer rather than using one saved earlier, since a
        // saved observer may no longer be alive and would throw.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    // ---- dates

    /**
     * Sets the calendar to the date the text gives in the pattern. A null or unparsable text
     * leaves the calendar as it is.
     */
    public static void setCalendarDate(Calendar calendar, String text, String pattern) {
        // A null text returns before SimpleDateFormat, which can't parse null.
        if (text == null) {
            return;
        }
        try {
            // Locale.US keeps month and day names in English whatever the device's language, and a
            // new formatter per call means no thread shares one. Parsing needs only a matching
            // start: with pattern yyyy-MM-dd, text with extra characters after the date still
            // parses, while text like abc throws and is ignored below.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (ParseException e) {
            // keeps the calendar's time
        }
    }

    public static void setCalendarFromDateString(Calendar calendar, String text, String pattern) {
        setCalendarDate(calendar, text, pattern);
    }

    public static void setCalendarFromString(Calendar calendar, String text, String pattern) {
        setCalendarDate(calendar, text, pattern);
    }

    public static void parseDateInto(Calendar calendar, String text, String pattern) {
        setCalendarDate(calendar, text, pattern);
    }

    /**
     * The same calendar day in this device's time zone.
     */
    public static boolean isSameDay(Date first, Date second) {
        // Calendar.getInstance uses the device's default zone, so two instants a few hours apart
        // can be the same day on one device and different days on another.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both fields must agree: the same day of year in two different years is not a match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---- text

    /**
     * The items' texts joined by the separator; null for a null list.
     */
    public static <T> String join(String separator, List<T> items, ToString<T> toString) {
        // A null list gives null, while an empty list gives empty text.
        if (items == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (T item : items) {
            // The separator goes in only once the builder holds text, so items before the first
            // non-empty text get none: an empty item then b joined by a comma gives b. An item
            // converted to null is appended as the text null.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(toString.convert(item));
        }
        return builder.toString();
    }

    /**
     * A Chinese full name is the family name (first character) then the given name.
     */
    public static String getLastName(String fullName) {
        // The name must not be null. For a three-character name this gives the first character and
        // getFirstName the other two; an empty name gives empty text here and there.
        return fullName.isEmpty() ? "" : fullName.substring(0, 1);
    }

    public static String getFirstName(String fullName) {
        // One character or none gives empty text, so a one-character name is all family name.
        return fullName.length() > 1 ? fullName.substring(1) : "";
    }

    /**
     * A family name and a given name: at least two characters besides spaces.
     */
    public static boolean isValidName(String name) {
        // trim drops only leading and trailing spaces: " a " counts one character and fails, while
        // "a b" counts three and passes.
        return name != null && name.trim().length() >= 2;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidMobile(String number) {
        // matches must cover the whole text, so spaces, dashes or a leading plus fail; a 1
        // followed by ten digits passes, while twelve digits fail.
        return number != null && number.matches("1\\d{10}");
    }

    public static boolean isMobileNumber(String number) {
        return isValidMobile(number);
    }

    public static boolean isValidPhoneNumber(String number) {
        return isValidMobile(number);
    }

    public static boolean isValidEmail(String email) {
        // Uses Android's built-in email pattern; null is rejected first because the matcher throws
        // on it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String hash(String text) {
        try {
            // getBytes with a charset name is declared to throw UnsupportedEncodingException, an
            // IOException, hence that catch; MD5 and UTF-8 are both required on every Java
            // platform, so either failure is turned into an IllegalStateException below.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 and %02x pads it to two digits:
                // byte -1 gives ff, byte 10 gives 0a, and the 16 digest bytes make 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The post's HTML text; with links on, its links open when tapped.
     */
    public static void setPostHtml(Context context, DDPost post, TextView textView, boolean links) {
        // Html.fromHtml turns the tags into spans; links look like links either way, but taps
        // reach them only through LinkMovementMethod.
        textView.setText(Html.fromHtml(post.htmlText));
        // With links off the movement method is left as it was, so a reused view that had it set
        // keeps it.
        if (links) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void setPostHtmlText(Context context, DDPost post, TextView textView, boolean links) {
        setPostHtml(context, post, textView, links);
    }

    /**
     * Null when the file can't be read.
     */
    public static String readFileToString(File file) {
        try {
            // Reads the whole file into memory as UTF-8; null stands for any read failure, so
            // callers must check before using the text.
            return FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    // ---- files and gallery

    /**
     * A new, empty JPEG file in the public pictures folder.
     */
    public static File createImageFile() throws IOException {
        // A shared public folder, so other apps can see the file; external storage must be mounted
        // and writable.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails only when mkdirs returns false and the folder still doesn't exist; an existing
        // folder skips mkdirs.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // createTempFile puts random digits between prefix and suffix and creates the empty file,
        // so two calls within the same second still get different names.
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
    }

    /**
     * The Uri of a new image file for the camera to write, null when none can be created.
     */
    public static Uri createImageFileUri() {
        try {
            return Uri.fromFile(createImageFile());
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri createImageUri() {
        return createImageFileUri();
    }

    public static Uri createCameraOutputUri() {
        return createImageFileUri();
    }

    public static Uri getCameraOutputUri() {
        return createImageFileUri();
    }

    /**
     * Where a downloaded image is saved: a new name in the public pictures folder.
     */
    public static File createImageDownloadFile(Context context) {
        // Unlike createImageFile, the result of mkdirs is ignored and no file is created; only a
        // path named from the current milliseconds is returned.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Where a played video of this URL is cached.
     */
    public static File getVideoCacheFile(Context context, String url) {
        // hash makes the name stable and free of the URL's own characters: the same URL always
        // maps to the same file. The cache folder may be emptied by the system when space runs
        // low.
        return new File(context.getCacheDir(), hash(url) + ".mp4");
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        // The media scanner reads the file at the Uri and adds it to the media store that
        // galleries show, so the file should already exist when this is sent.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static void addImageToGallery(Context context, Uri uri) {
        scanMediaFile(context, uri);
    }

    public static void addPictureToGallery(Context context, Uri uri) {
        scanMediaFile(context, uri);
    }

    public static void addToGallery(Context context, Uri uri) {
        scanMediaFile(context, uri);
    }

    public static void notifyGallery(Context context, Uri uri) {
        scanMediaFile(context, uri);
    }

    public static void handleCapturedPhoto(Context context, Uri uri) {
        scanMediaFile(context, uri);
    }

    // ---- images

    /**
     * The avatar at the (server) path, with the girl's or boy's placeholder by gender.
     */
    public static void loadAvatar(Context context, String gender, String url, ImageView view) {
        // Only F or female picks the girl's placeholder; null, M or any other value gets the
        // boy's. The placeholder shows until the image has loaded.
        boolean girl = "F".equals(gender) || "female".equals(gender);
        // fit waits until the view has been laid out to learn its size, then centerCrop fills it
        // and cuts off what overflows.
        Picasso.with(context)
                .load(AvatarUrls.getFullUrl(url))
                .placeholder(girl ? R.drawable.girl_avatar_placeholder : R.drawable.boy_avatar_placeholder)
                .fit()
                .centerCrop()
                .into(view);
    }

    public static void loadStudentAvatar(Context context, String gender, String url, ImageView view) {
        loadAvatar(context, gender, url, view);
    }

    public static void loadImageFile(Context context, String path, ImageView view) {
        // Loads from a local file path rather than a URL, fitted and cropped as in loadAvatar.
        Picasso.with(context).load(new File(path)).fit().centerCrop().into(view);
    }

    public static void loadLocalImage(Context context, String path, ImageView view) {
        loadImageFile(context, path, view);
    }

    // ---- messages

    public static void showToast(Context context, String text) {
        // Every message helper below ends here or in the resource overload, always as a short
        // toast; makeText throws when called from a thread without a Looper.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessageById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessageText(Context context, String text) {
        showToast(context, text);
    }

    /**
     * The success and error variants from here down show the same plain short toast as showToast;
     * none styles them differently.
     */
    public static void showSuccessToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showSuccessToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccessMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showSuccessMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccessText(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Without a text, each error variant shows server_error_unknown, except the network and save
     * ones further down, which use their own strings.
     */
    public static void showErrorToast(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showErrorMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showErrorText(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showError(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showDefaultError(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showGeneralError(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showRequestError(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showFailureToast(Context context) {
        showToast(context, R.string.server_error_unknown);
    }

    public static void showNetworkError(Context context) {
        showToast(context, R.string.error_network_error);
    }

    public static void showConnectionError(Context context) {
        showToast(context, R.string.error_network_error);
    }

    public static void showSaveError(Context context) {
        showToast(context, R.string.failed_to_save);
    }

    public static void showAlert(Context context, String title, String message) {
        // OK only dismisses, since its listener is null; the dialog needs a context that can show
        // windows, such as an activity.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAlert(Context context, String message) {
        // Passes a null title, so only the message shows.
        showAlert(context, null, message);
    }

    public static void showAlertDialog(Context context, int titleId, int messageId) {
        new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // ---- keyboard

    public static void hideKeyboard(Context context, View view) {
        // The view's window token names the window to hide the keyboard from, and flag 0 hides it
        // whether it was opened explicitly or implicitly.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard from the activity's focused view, if any.
     */
    public static void hideKeyboard(Context context) {
        // Without a focused view there is no window token to use, so nothing happens; a
        // non-activity context has no focus to ask for.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard(context, ((Activity) context).getCurrentFocus());
        }
    }

    public static void hideSoftKeyboard(Context context) {
        hideKeyboard(context);
    }

    public static void closeSoftInput(Context context) {
        hideKeyboard(context);
    }

    public static void showSoftKeyboard(Activity activity) {
        // Sets the window's soft input state, which asks for the keyboard when the window gains
        // focus rather than at once.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    // ---- device, other apps

    public static String getDeviceOs() {
        // The release name exactly as the system reports it, after the word Android and a space.
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getDeviceOs();
    }

    /**
     * Null when the package can't be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package data, which includes the versionCode that
            // checkForUpdate compares; null makes that check skip the update instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Looks up the named package only to see whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void dial(Context context, String number) {
        // ACTION_DIAL fills in the dialer without placing the call, so no call permission is
        // needed.
        openUrl(context, "tel:" + number, Intent.ACTION_DIAL);
    }

    public static void dialPhone(Context context, String number) {
        dial(context, number);
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, Intent.ACTION_VIEW);
    }

    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }

    public static void openInMarket(Context context, String url) {
        openUrl(context, url);
    }

    public static void openQq(Context context, String qq) {
        openUrl(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    private static void openUrl(Context context, String url, String action) {
        Intent intent = new Intent(action, Uri.parse(url));
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so services and the application context get the flag. A Uri no app can handle throws
        // ActivityNotFoundException, which isn't caught here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This app's page in an app store, null when no store app is installed.
     */
    public static String getMarketUrl(Context context) {
        // market: Uris open in an installed store app; resolveActivity finding no handler means no
        // store app, hence null.
        String url = "market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) == null ? null : url;
    }

    public static String getDownloadUrl(Context context) {
        return getMarketUrl(context);
    }

    /**
     * Opens the app store page, or the download page without a store.
     */
    public static void launchUpdate(Context context) {
        // Goes to the store page when getMarketUrl finds a store, otherwise to DOWNLOAD_PAGE in
        // whatever handles web links.
        String url = getMarketUrl(context);
        openUrl(context, url != null ? url : DOWNLOAD_PAGE);
    }

    // ---- version feed

    public static Future<FirVersion> fetchFirVersion(Context context) {
        // The property is read on each call, so a value set while running takes effect at the next
        // check; Ion fetches the feed in the background and parses its JSON into FirVersion.
        return Ion.with(context).load(System.getProperty("dududiary.versionUrl", VERSION_URL)).as(FirVersion.class);
    }

    public static Future<FirVersion> fetchLatestVersion(Context context) {
        return fetchFirVersion(context);
    }

    public static VersionChecker getVersionChecker(Context context) {
        return new VersionChecker(context);
    }

    /**
     * Launches the update when the feed has a newer version; otherwise, when asked, says that
     * this is the latest.
     */
    public static void checkForUpdate(final Context context, final boolean tellIfLatest) {
        fetchFirVersion(context).setCallback(new FutureCallback<FirVersion>() {
            @Override
            public void onCompleted(Exception e, FirVersion version) {
                PackageInfo info = getPackageInfo(context);
                // Needs all of these: no error, a parsed feed, this package's info and a strictly
                // larger number. Feed 42 with installed 41 launches the update; 41 against 41, or
                // a feed body that parsed to nothing, falls to the else branch.
                if (e == null && version != null && info != null && version.version > info.versionCode) {
                    launchUpdate(context);
                } else if (tellIfLatest) {
                    // Only when asked: an error shows the network message; anything else,
                    // including equal numbers or a missing body, says this is the latest version.
                    showToast(context, e == null ? R.string.already_latest_version : R.string.error_network_error);
                }
            }
        });
    }

    // ---- local data

    /**
     * Empties the local tables of classes, students and users.
     */
    public static void clearLocalData(Context context) {
        DDDAORemote.clearTableByExit(context);
    }

    /**
     * Whether the student's class is stored locally.
     */
    public static boolean studentHasClass(Context context, DDStudent student) {
        // Only the _id column is fetched since only the count matters; the class is matched by
        // remote_id against the student's classId, passed as text.
        Cursor cursor = context.getContentResolver().query(DDClassRecord.CONTENT_URI, new String[]{"_id"},
                "remote_id = ?", new String[]{String.valueOf(student.classId)}, null);
        // A null cursor, which a content provider may return, counts as not stored.
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            // Closed in finally, so the cursor is released even if getCount throws.
            cursor.close();
        }
    }
}
