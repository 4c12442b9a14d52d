/*
 * Static helpers for an Android shopping app: user feedback (toasts and logs), keyboard, focus and
 * input-error handling, network and device queries, date reformatting, and file work on external
 * storage. The file helpers share the folder paths in Constants: CreateFolder and
 * CreateDownloadFolder make those folders on demand, writeLog appends to a text file inside the
 * folder from CreateFolder, and savePic writes a possibly shrunken JPEG into the same folder.
 * convertToProductV4 turns a past order line into a single-attribute ProductV4 so the item can be
 * put back in the cart. Most helpers catch their own exceptions and log them, so callers get an
 * empty string, null or a default instead of an exception.
 */
package com.jalnera.android.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnera.android.model.v4.GetPreviousOrderDetails;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Common {
    /**
     * Shows a long toast, then re-shows it on each one-second tick of a five-second countdown and
     * cancels it when the countdown ends, so the message stays up for about five seconds. Any
     * exception is printed and not passed on.
     */
    public static void showToast(final Context context, String msg) {
        try {
            final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            final CountDownTimer toastCountDown = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            };
            toast.show();
            toastCountDown.start();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    //For Get Unique Device Id
    public static String getDeviceId(Context context) {
        // Stays the empty string if the settings lookup throws, so callers must handle an empty
        // id.
        String device_id = "";
        try {
            device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return device_id;
    }

    //For Check Network Availability
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the null check short-circuits before the
        // later calls that fetch the active network again.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            // Does nothing when no view has focus. Clearing focus first keeps the view from
            // getting the keyboard back at once.
            if (inputMethodManager != null && inputMethodManager.isActive() && v != null) {
                v.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    //Function For Product Added In Cart From Order History
    public static ProductV4 convertToProductV4(GetPreviousOrderDetails.PreviousOrderProduct previousOrderProduct) {
        // Copies the order line field by field into a new product, then builds one Attributes
        // entry holding the price, stock, packing and quantity data of the ordered variant. The
        // ordered quantity becomes the attribute quantity.
        ProductV4 productV4 = new ProductV4();
        productV4.setCategoryId(previousOrderProduct.getCategoryId());
        productV4.setCategoryName(previousOrderProduct.getCategoryName());
        productV4.setProductId(previousOrderProduct.getProductId());
        productV4.setProductName(previousOrderProduct.getProductName());
        productV4.setOfferEndDate(previousOrderProduct.getOfferEndDate());
        productV4.setSoldCount(previousOrderProduct.getSoldCount());
        productV4.setDisplayOrder(previousOrderProduct.getDisplayOrder());
        productV4.setJalneraRecommended(previousOrderProduct.getJalneraRecommended());
        productV4.setJalneraRecommended(previousOrderProduct.isJalneraRecommended());
        productV4.setSpecialMessage(previousOrderProduct.getSpecialMessage());
        productV4.setSpecialMessage(previousOrderProduct.isSpecialMessage());
        productV4.setProductDescription(previousOrderProduct.isProductDescription());
        productV4.setProductDescription(previousOrderProduct.getProductDescription());
        productV4.setProductNotes(previousOrderProduct.getProductNotes());
        productV4.setProductKeyFeatures(previousOrderProduct.getProductKeyFeatures());
        productV4.setItemType(previousOrderProduct.getItemType());
        productV4.setFreeShipping(previousOrderProduct.isFreeShipping());
        productV4.setFixedShipping(previousOrderProduct.isFixedShipping());
        productV4.setFixedShipRate(previousOrderProduct.getFixedShipRate());
        productV4.setTitle(previousOrderProduct.getTitle());
        productV4.setBannerURL(previousOrderProduct.getBannerURL());
        productV4.setBannerId(previousOrderProduct.getBannerId());
        productV4.setActionId(previousOrderProduct.getActionId());
        productV4.setAction(previousOrderProduct.getAction());
        productV4.setOpenURLLink(previousOrderProduct.getOpenUrlLink());
        productV4.setActionCategoryId(previousOrderProduct.getActionCategoryId());
        productV4.setActionCategoryName(previousOrderProduct.getActionCategoryName());
        //sets attributes
        Attributes attributes = new Attributes();
        attributes.setSelected(true);
        attributes.setMrp(previousOrderProduct.getmRP());
        attributes.setDiscount(previousOrderProduct.getDiscount());
        attributes.setJalneraPrice(previousOrderProduct.getJalneraPrice());
        attributes.setWeight(previousOrderProduct.getWeight());
        attributes.setMaxQty(previousOrderProduct.getMaxQty());
        attributes.setMinQty(previousOrderProduct.getMinQty());
        attributes.setOutOfStock(previousOrderProduct.isOutOfStock());
        attributes.setSelected(previousOrderProduct.isSelected());
        attributes.setQtyFreeze(previousOrderProduct.isQtyFreeze());
        attributes.setBestBuy(previousOrderProduct.isBestBuy());
        attributes.setAttributeId(previousOrderProduct.getAttributeId());
        attributes.setPackingType(previousOrderProduct.getPackingType());
        attributes.setaImageName(previousOrderProduct.getaImageName());
        attributes.setQuantity(previousOrderProduct.getOrderedQuantity());
        // The saving is MRP minus Jalnera price, e.g. 120 - 99 = 21. No floor at zero is applied.
        attributes.setSaveRupees(previousOrderProduct.getmRP() - previousOrderProduct.getJalneraPrice());
        // The product always gets a one-element attribute list holding only the ordered variant.
        List<Attributes> attributesList = new ArrayList<>();
        attributesList.add(attributes);
        productV4.setAttributes(attributesList);
        return productV4;
    }

    public static String setRequiredField(String title) {
        // Appends a red non-breaking space and asterisk as HTML for required-field labels, e.g.
        // "Name" becomes "Name<font color=\"red\">&nbsp;*</font>". A null title is formatted as
        // "null".
        return String.format("%s<font color=\"red\">&nbsp;*</font>", title);
    }

    public static String convertToHTML(String title) {
        // Same wrapping as setRequiredField but without the asterisk, e.g. "Name" becomes
        // "Name<font color=\"red\">&nbsp;</font>", so labels line up with required ones.
        return String.format("%s<font color=\"red\">&nbsp;</font>", title);
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the system has no such dimension, so the height stays 0 in
        // that case.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void removeEditTextError(final TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        // Each call adds another listener; none is removed here.
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the layout's error as soon as the user edits the text, so the message
                // from the last validation does not stay on screen.
                if (textInputLayout != null && textInputLayout.getError() != null) {
                    textInputLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static String getEditTextString(EditText editText) {
        // An EditText with null text gives the empty string rather than throwing.
        return (editText.getText() != null) ? editText.getText().toString() : "";
    }

    public static void showLog(String tag, String msg) {
        try {
            // Logs at error level for every message, whatever its severity.
            Log.e(tag, msg);
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    public static void printStackTrace(Exception e) {
        try {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void requestFocus(Activity activity, View view) {
        try {
            // The keyboard is forced visible only when the view actually took focus.
            if (view.requestFocus()) {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    public static File CreateDownloadFolder() {
        File mediaStorageDir = null;
        try {
            CheckExternalSdCardPresent();

            // The File is returned even when the folder already exists or mkdirs fails. Null is
            // returned only if an exception happens before it is built.
            mediaStorageDir = new File(Constants.DOWNLOAD_FILE_PATH);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (mediaStorageDir.mkdirs()) {
                    Log.e("Download", "Directory Created: " + mediaStorageDir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Log.e("Common", "CreateDownloadFolder() 102 From:Ex:" + e.getMessage());
        }
        return mediaStorageDir;
    }


    private static boolean CheckExternalSdCardPresent() {
        boolean isMounted = true;
        try {
            // Compares with the "mounted" state string. If the check throws, the method reports
            // true.
            isMounted = Environment.getExternalStorageState().equals("mounted");
        } catch (Exception e) {
            Log.e("Common", "CheckExternalSdCardPresent() 120 From:Ex:" + e.getMessage());
        }
        return isMounted;
    }


    public static void writeLog(String tag, String content) {
        try {
            File myDir = CreateFolder();
            // All entries go to one fixed file name in the app folder and are appended, never
            // overwritten.
            File myFile = new File(myDir, "logsosho" + ".txt");
            PrintWriter printWriter = null;
            try {
                Time now = new Time();
                now.setToNow();
                // createNewFile returns false when the file already exists, so an existing file
                // gets no log line.
                if (!myFile.exists()) {
                    if (myFile.createNewFile()) {
                        showLog("File created: ", myFile.getAbsolutePath());
                    }
                }
                printWriter = new PrintWriter(new FileOutputStream(myFile, true));
                printWriter.write("File  : " + tag + "\n"
                        + "Log  : " + content + "\n"
                        + "Date:" + now.monthDay + ":" + (now.month + 1) + ":" + now.year + "  " + "\n"
                        + "Time  : " + now.hour + ":" + now.minute + ":" + now.second + "\n\n");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (printWriter != null) {
                    printWriter.flush();
                    printWriter.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File CreateFolder() {
        File mediaStorageDir = null;
        try {
            CheckExternalSdCardPresent();

            mediaStorageDir = new File(Constants.FILE_PATH);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (mediaStorageDir.mkdirs()) {
                    showLog("Directory created: ", mediaStorageDir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Log.e("Common", "CreateFolder() 102 From:Ex:" + e.getMessage());
        }
        return mediaStorageDir;
    }

    public static String convertReOrderDate(Context context, String getDate) {
        Locale locale;
        //To handle date in Locale languages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first locale in the configuration's locale list is used, and older
            // releases use the single configuration locale, so month and day names follow the
            // app's language.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", locale);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE, MMMM dd, yyyy", locale);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMMM dd, yyyy", locale);
        String date = "";
        try {
            // Tries the full timestamp first, "MM/dd/yyyy hh:mm:ss a" with a 12-hour clock and
            // AM/PM marker, and renders it as weekday, full month name, day and year.
            date = dateFormat1.format(dateFormat.parse(getDate));
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName() + " convertDate", e.toString());
            try {
                // Fallback for input that already has no time part, written as full month name,
                // day, comma, year. If both parses fail, the empty string is returned.
                date = dateFormat1.format(dateFormat2.parse(getDate));
            } catch (Exception e1) {
                Common.printStackTrace(e1);
            }
        }
        return date;
    }

    public static String convertTrackOrderDate(Context context, String getDate) {
        Locale locale;
        //To handle date in Locale languages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", locale);

        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM,yyyy", locale);
        String date = "";
        try {
            // Output is two-digit day, short month name, a comma with no space, and the year.
            date = dateFormat2.format(dateFormat.parse(getDate));
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName() + " convertDate", e.toString());
            try {
                // Fallback parses with the output pattern itself, so input already in "dd
                // MMM,yyyy" form comes back in that same form.
                date = dateFormat2.format(dateFormat2.parse(getDate));
            } catch (Exception e1) {
                Common.printStackTrace(e1);
            }
        }
        return date;
    }

    public static String convertDate(String getDate) {
        // Unlike the two methods above, this one takes its locale from Locale.getDefault() rather
        // than a Context.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String date = "";
        try {
            // Drops the time part: a "dd MMM yyyy hh:mm:ss" timestamp becomes "dd MMM yyyy". The
            // fallback accepts input that is already date-only, and the empty string is returned
            // if both fail.
            date = dateFormat1.format(dateFormat.parse(getDate));
        } catch (Exception e) {
            Log.e("ConvertDate", e.toString());
            try {
                date = dateFormat1.format(dateFormat1.parse(getDate));
            } catch (Exception e1) {
                Common.printStackTrace(e1);
            }
        }
        return date;
    }

    public static File savePic(Bitmap userImage, String fName) {
        // Shrinks only when either side is over 800 pixels; smaller bitmaps are saved at their own
        // size.
        if (userImage.getWidth() > 800 || userImage.getHeight() > 800) {
            userImage = scaleDown(userImage);
        }
        File mediaStorageDir;
        mediaStorageDir = new File(Constants.FILE_PATH);

        // Create the storage directory if it does not exist
        if (mediaStorageDir.mkdirs()) {
            showLog("Directory created: ", mediaStorageDir.getAbsolutePath());
        }
        File mediaFile = new File(mediaStorageDir, fName);
        FileOutputStream fos = null;
        try {
            if (mediaFile.createNewFile()) {
                showLog("File Created: ", mediaFile.getAbsolutePath());
            }
            // The stream is not opened in append mode, so a file of the same name is overwritten.
            fos = new FileOutputStream(mediaFile);
            // JPEG quality 100 keeps the most detail at the cost of file size.
            userImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller the save failed. The finally block still closes the stream.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaFile;
    }

    private static Bitmap scaleDown(Bitmap realImage) {
        // One ratio for both axes keeps the aspect ratio and fits the larger side to 800. For
        // 1600×1200 the ratio is min(0.5, 0.667) = 0.5, giving 800×600; for 1000×400 it is
        // min(0.8, 2.0) = 0.8, giving 800×320.
        double ratio = Math.min(800 / (double) realImage.getWidth(), 800 / (double) realImage.getHeight());
        int width = (int) Math.round(ratio * realImage.getWidth());
        int height = (int) Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width,
                height, true);
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            // For content URIs the provider's display name is used, and try-with-resources closes
            // the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            // Fallback for other schemes, or when the provider gives no name: the last path
            // segment, e.g. "/storage/docs/a.pdf" gives "a.pdf". A URI with no path makes
            // requireNonNull throw NullPointerException.
            result = uri.getPath();
            int cut = Objects.requireNonNull(result).lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
}
