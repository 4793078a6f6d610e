/*
 * Shows and edits the user's own profile: avatar, phone number, email, username, status text and
 * password. onCreate wires views to listener objects that call back into the package-visible
 * methods here, shows a progress dialog and starts LoadProfileTask; onResume re-reads the account
 * settings and redraws the avatar. A new avatar goes from camera or gallery to CropImageActivity
 * and then to a background save, chained through onActivityResult by request codes 1, 3 and 2,
 * with the static photoUri carrying the image between steps. The number screen returns an edited
 * UserProfile under request code 6, and onDestroy saves the profile in the background if it was
 * modified.
 */
package com.calrero.features.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageActivity;
import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.dialer.AccountStatusIndicator;
import com.calrero.features.avatar.OperationListener;
import com.calrero.features.profile.dialogs.PasswordDialog;
import com.calrero.features.profile.dialogs.SetEmailDialog;
import com.calrero.features.profile.dialogs.VippieIdDialog;
import com.calrero.registration.flow.ChangeNumberFragment;
import com.calrero.registration.flow.RegistrationErrorListener;
import com.calrero.registration.fragment.RegistrationModeListener;
import com.calrero.ui.StatusEditor;
import com.calrero.util.AppConfig;
import com.calrero.util.StringUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

import java.io.File;

public class MyProfileActivity extends BaseActionBarActivity implements
        RegistrationErrorListener, RegistrationModeListener {

    protected ImageView avatarImage;
    Context context;

    /**
     * Static, so every instance of this activity shares it and it outlives any one instance: the
     * URI stored before the camera, gallery or crop step can still be read in onActivityResult,
     * even by a recreated instance, as long as the process lives.
     */
    private static Uri photoUri;
    /**
     * Stays null until assigned, for example by the number screen's result under request code 6;
     * onDestroy saves it only when it is non-null and modified.
     */
    UserProfile userProfile = null;

    private ImageView avatarStatusIcon;
    TextView vippieIdView;
    TextView emailView;
    EditText statusEdit;
    private LinearLayout detailsSection;
    private TextView vippieIdLabel;

    private ImageButton detailsButton;

    private LinearLayout didsSection;
    private ImageButton didsButton;

    private TextView phoneView;

    ProgressDialog progressDialog;

    private AccountStatusIndicator presence;
    private OperationListener statusListener;
    AsyncTask loadTask;

    PasswordManager passwordManager;
    private PasswordDialog passwordDialog;
    TextView passwordView;

    boolean profileChanged = false;
    /** Set once the loaded profile has a user name, which then can no longer be edited. */
    boolean usernameSet = false;

    final void showLongToast(int messageRes) {
        showLongToast(getString(messageRes));
    }

    final void showLongToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * onCreate calls this before any findViewById, so it must keep running first.
     */
    protected void inflateLayout() {
        setContentView(R.layout.my_profile_activity);
    }

    protected void showEmailDialog() {
        emailDialog = new SetEmailDialog(this, emailView);
        emailDialog.setOkListener(new ProfileSaveClickListener(this));
        emailDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While a ChangeNumberFragment is attached under its simple class name, back never reaches
        // super.onBackPressed; a visible fragment gets applyUpdateMode instead.
        ChangeNumberFragment f = (ChangeNumberFragment) getSupportFragmentManager()
                .findFragmentByTag(ChangeNumberFragment.class.getSimpleName());
        if (f != null) {
            if (f.isAdded() && f.isVisible()) {
                f.applyUpdateMode();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void initPasswordManager() {
        // PasswordManager receives context, so onCreate must assign context before calling this.
        passwordManager = new PasswordManager(context, new PasswordCallback(this));
    }

    final void showShortToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    final void showProgress() {
        // Any earlier dialog is dismissed first, so the field always holds the newest one and at
        // most one progress dialog from here is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, getText(R.string.profile_progress_title),
                getText(R.string.profile_progress_message));
        // Back cancels the dialog and runs ProfileCancelListener; touches outside it are ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ProfileCancelListener(this));
        progressDialog.setOnDismissListener(new ProfileDismissListener(this));
    }

    /**
     * Built when the activity object is constructed, so the handler is bound to the main thread's
     * looper and its messages run on the UI thread.
     */
    Handler uiHandler = new ProfileErrorHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout();
        // Set before initPasswordManager and before any toast helper, all of which use it.
        context = this;
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);

        phoneView = (TextView) findViewById(R.id.profile_your_number_val);
        setupPhoneClick();

        emailView = (TextView) findViewById(R.id.profile_email_val);
        emailView.setOnClickListener(new ProfileEditClickListener2(this));

        vippieIdView = (TextView) findViewById(R.id.profile_vippie_id_val);

        vippieIdView.setOnClickListener(new ProfileOptionsClickListener(this));

        statusEdit = (EditText) findViewById(R.id.profile_status);
        statusEdit.setOnClickListener(new ProfileSettingsClickListener(this));

        vippieIdLabel = (TextView) findViewById(R.id.profile_vippie_id);

        detailsButton = (ImageButton) findViewById(R.id.profile_details_button);
        detailsSection = (LinearLayout) findViewById(R.id.profile_details_section);

        didsSection = (LinearLayout) findViewById(R.id.dids_details_section);
        didsButton = (ImageButton) findViewById(R.id.dids_details_button);

        passwordView = (TextView) findViewById(R.id.profile_password_val);

        String myStatusTextFormat = getString(R.string.profile_my_status);
        String myStatusText = String.format(myStatusTextFormat, getString(R.string.app_name));
        statusEdit.setHint(myStatusText);

        String myVippieIdFormat = getString(R.string.profile_vippie_id);
        String myVippieIdLabel = String.format(myVippieIdFormat, getString(R.string.app_name));
        vippieIdLabel.setText(myVippieIdLabel);

        initPasswordManager();

        // Shown before the load task starts; onStop dismisses it if it is still up when the screen
        // stops.
        showProgress();

        loadTask = new LoadProfileTask(this).execute();

        // The chooser is built once here, and every tap on the avatar reopens this same instance.
        AlertDialog dialog = createAvatarChooserDialog().create();

        avatarImage.setOnClickListener(new DialogShowClickListener(this, dialog));

        // Each view gets its own listener instance, but both instances open the same screen.
        detailsSection.setOnClickListener(createOpenDetailsListener());
        detailsButton.setOnClickListener(createOpenDetailsListener());

        didsSection.setOnClickListener(createOpenDidsListener());
        didsButton.setOnClickListener(createOpenDidsListener());

        initPresence();
        initStatusListener();

        // Draws the stored photo, or the placeholder when there is none, before onResume runs.
        refreshAvatar();
    }

    private View.OnClickListener createOpenDetailsListener() {
        return new OpenDetailsClickListener(this);
    }

    private View.OnClickListener createOpenDidsListener() {
        return new ProfileEditClickListener(this);
    }

    private void releaseResources() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the status icon is only updated while
        // the screen is in front.
        presence.register();
        AccountInfo account = VippieApplication.getSettings();
        String userStatusText = account.getStatusText();
        statusEdit.setText(userStatusText);
        String phoneNum = account.getPhoneNumber();
        // An empty stored number leaves the phone field, and the click listener set up in
        // onCreate, unchanged.
        if (!StringUtils.isEmpty(phoneNum)) {
            updatePhoneNumber(phoneNum);
        }
        // A non-empty avatar value means a local photo exists to redraw. Otherwise, unless one was
        // already requested, statusListener is registered and presence is refreshed so the avatar
        // can arrive later; onPause removes the listener again.
        if (!account.getAvatar().equals("")) {
            refreshAvatar();
        } else {
            if (!account.isAvatarRequested()) {
                VippieApplication.getSipManager().getPresenceManager().addListener(statusListener);
                VippieApplication.getSipManager().getPresenceManager().refresh();
            }
        }
    }

    final void updatePhoneNumber(String phoneNum) {
        // An empty number clears the field and reattaches the click listener; any other value gets
        // a plus sign, so "48123" is shown as "+48123".
        if (phoneNum.length() == 0) {
            phoneView.setText("");
            setupPhoneClick();
        } else {
            phoneView.setText("+" + phoneNum);
        }
    }

    /**
     * Returns true only for a non-null bitmap. A null bitmap shows the round background with the
     * default contact icon instead.
     */
    private boolean applyAvatar(Bitmap bitmap) {
        boolean result = false;
        if (bitmap != null) {
            Bitmap circularBitmap = makeCircularBitmap(bitmap);
            avatarImage.setImageBitmap(circularBitmap);
            avatarImage.setBackgroundColor(getResources().getColor(R.color.transparent));
            result = true;
        } else {
            avatarImage.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.avatar_bg_circle));
            avatarImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_contact_round));
        }
        return result;
    }

    final void refreshAvatar() {
        Bitmap bitmap = ProfileManager.loadPhoto();
        if (avatarImage != null) {
            applyAvatar(bitmap);
        }
    }

    private void initStatusListener() {
        statusListener = new ProfileUpdateCallback(this);
    }

    private void initPresence() {
        presence = new AccountStatusIndicator(avatarStatusIcon);
        presence.updateStatus();
    }

    private AlertDialog.Builder createAvatarChooserDialog() {
        // Position 0 is the camera entry and position 1 the phone entry; PhotoSourceDialogListener
        // receives the tapped position.
        String addPhotoFrom = getString(R.string.profile_camera);
        String selectFromPhone = getString(R.string.profile_phone);
        String[] choiceList = new String[] { addPhotoFrom, selectFromPhone };
        ArrayAdapter<String> choiceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, choiceList);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setAdapter(choiceAdapter, new PhotoSourceDialogListener(this));
        return builder;
    }

    /**
     * Afterwards the email and username fields no longer react to taps or take focus.
     */
    final void disableEditing() {
        disableEmailClick();
        disableVippieIdClick();
    }

    final void disableVippieIdClick() {
        vippieIdView.setOnClickListener(null);
        vippieIdView.setFocusable(false);
    }

    View.OnClickListener createPasswordClickListener(final boolean passwordSet) {
        return new ToggleClickListener(this, passwordSet);
    }

    private void disableEmailClick() {
        emailView.setOnClickListener(null);
        emailView.setFocusable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("MyProfileActivity: onPause");
        VippieApplication.getSipManager().getPresenceManager().removeListener(statusListener);
        presence.unregister();
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed and the field cleared, so a later showProgress finds no stale
        // dialog to dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("MyProfileActivity: onDestroy");

        // The save task starts only for a profile that exists and was modified, and it starts
        // before super.onDestroy.
        if (userProfile != null) {
            releaseResources();
            if (userProfile.isModified()) {
                new SaveProfileTask(this).execute();
            }
        }

        super.onDestroy();
    }

    public void showEditDialog(EditText editText, final AccountInfo account) {
        showTextEditor(editText, account, this);
    }

    public static void showTextEditor(EditText editText, final AccountInfo account,
            final Activity context) {
        new StatusEditor(context, account).show(editText);
    }

    /**
     * Compares the new value with the stored status text. Only when they differ, it stores the new
     * value as the status text and sends XML built from the current avatar value and that text
     * through updateAvatarOnServer; an equal value sends nothing.
     */
    public static void saveVippieId(String newVippieId) {
        final AccountInfo account = VippieApplication.getSettings();
        String oldVippieId = account.getStatusText();
        if (!newVippieId.equals(oldVippieId)) {
            account.setStatusText(newVippieId);
            String xmlAvatar = ProfileManager.buildAlertXml(account.getAvatar(), newVippieId);
            MyProfileActivity.updateAvatarOnServer(xmlAvatar);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any other result code, for example when the user backs out of the camera, is ignored,
        // and the avatar flow stops there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The camera wrote its image to the file photoUri was pointed at in launchCamera, so
            // cropping starts on that file.
            case 1:
                // image from camera
                launchCrop();
                break;

            case 2:
                // crop back to here
                Uri imageUri = data.getData();
                String imagePath = imageUri.getPath();
                cropCameraImage(imagePath);
                break;
            case 3:
                imageUri = data.getData();
                String imageValue = imageUri.toString();
                if (!imageValue
                        .startsWith("content://com.google.android.apps.photos.content")) {
                    String imgPath = getRealPathFromUri(imageUri);
                    if (StringUtils.isEmpty(imgPath)) {
                        showWrongProviderToast();
                        break;
                    }
                    imageValue = toFileUri(imgPath);
                }
                photoUri = Uri.parse(imageValue);
                // If the parsed string is empty, the URI the picker returned is used instead.
                if (StringUtils.isEmpty(photoUri.toString())) {
                    photoUri = data.getData();
                }
                launchCrop();
                break;
            case 6:
                // The returned profile replaces the current one, so the opt-in edited on the
                // number screen is saved in onDestroy.
                userProfile = (UserProfile) data
                        .getParcelableExtra("extraUserProfile");
                break;
            }
        }
    }

    private void showWrongProviderToast() {
        Toast.makeText(context, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT)
                .show();
    }

    private String toFileUri(String uriPart) {
        if (!uriPart.startsWith("file://")) {
            return "file://" + uriPart;
        }
        return uriPart;
    }

    final void launchCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to this fixed file, and photoUri keeps pointing to it
        // for the crop step.
        photoUri = Uri.fromFile(new File("/sdcard/SpaceVoIP/avatars/VippieAvatarTemp.jpg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Without an app that handles image capture, the exception is printed and no result ever
        // arrives.
        try {
            startActivityForResult(cameraIntent, 1);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    final void launchGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            // On SDK 11 and later, the extra restricts the picker to images stored on the device.
            if (AppConfig.getSdkVersion() >= 11) {
                intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            }
            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The crop screen reads photoUri, writes to a fixed file and answers with request code 2,
     * whose data URI case 2 then decodes.
     */
    private void launchCrop() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setDataAndType(photoUri, "image/*");
        putCropExtras(intent);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File("/sdcard/SpaceVoIP/avatars/VippieCropTemp.jpg")));
        intent.putExtra("extra_crop", true);
        startActivityForResult(intent, 2);
    }

    private void putCropExtras(Intent cropIntent) {
        // Requests a 400 by 400 square output with a 1:1 aspect ratio, scaled to fit.
        cropIntent.putExtra("outputX", 400);
        cropIntent.putExtra("outputY", 400);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
    }

    protected void cropCameraImage(final String imagePath) {
        Logger.debug("On crop from camera result");
        if (imagePath != null) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode. Decoding runs on
            // the calling thread, while the save runs on a new thread, and cropPending is set
            // before that thread starts.
            final Bitmap photo = BitmapFactory.decodeFile(imagePath);
            cropPending = true;
            new Thread(new AvatarSaveTask(this, photo)).start();
        }
    }

    public String getRealPathFromUri(Uri contentUri) {
        String result = null;
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Asks MediaStore for the DATA column. stopManagingCursor keeps the activity from
            // managing the cursor, and the finally block closes it. An empty cursor or a missing
            // column throws, the exception is caught, and null is returned.
            cursor = managedQuery(contentUri, proj, null, null, null);
            stopManagingCursor(cursor);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean cropPending = false;

    final void openDidNumberSelection() {
        // Passes the current profile, which may be null; with no profile the number screen answers
        // RESULT_CANCELED, so case 6 is skipped.
        Intent openDidsActivity = new Intent(context, UserDidNumberActivity.class);
        openDidsActivity.putExtra("extraUserProfile", userProfile);
        startActivityForResult(openDidsActivity, 6);
    }

    /**
     * Runs updateUsername on the calling thread and returns its response unchanged, after logging
     * it.
     */
    final String submitVippieId(String vippieid) {
        String result = "";
        Logger.debug("MyProfileActivity: setVippieId");
        ProfileManager manager = new ProfileManager();
        result = manager.updateUsername(vippieid);
        Logger.debug("response for login: " + vippieid + ": " + result);
        return result;
    }

    VippieIdDialog vippieIdDialog;
    SetEmailDialog emailDialog;

    void updateOnUiThread(final String result, final String username) {
        // Lets work off the UI thread hand the username result to UsernameResultRunnable, which
        // then runs on the UI thread.
        runOnUiThread(new UsernameResultRunnable(this, result, username));
    }

    final void showVippieIdDialog() {
        Logger.debug("MyProfileActivity: showSetVippieIdDialog");
        vippieIdDialog = new VippieIdDialog(this);
        vippieIdDialog.setOkListener(new UsernameSubmitClickListener(this));
        vippieIdDialog.show();
    }

    protected void saveAvatarInBackground(final String path) {
        new Thread(new ProfileLoadRunnable(this, path)).start();
    }

    void showPasswordDialog(final boolean isChange) {
        passwordDialog = new PasswordDialog(this, isChange, passwordManager);
        passwordDialog.show();
    }

    public static void updateAvatarOnServer(String xml) {
        // With no SipService available, nothing is sent and no error is raised; otherwise the XML
        // goes out as message kind 2.
        SipService voipService = VippieApplication.getSipManager().getSipService();
        if (voipService != null) {
            voipService.send(2, xml);
        }
    }

    private void setupPhoneClick() {
        Logger.debug("xxx mPhone.getText()" + phoneView.getText());
        phoneView.setOnClickListener(new ShowRegistrationClickListener(this));
    }

    public static Bitmap makeCircularBitmap(final Bitmap bitmap) {
        // Crops to the shorter side. A 400 by 300 bitmap gives size 300 and a circle centred at
        // (150, 150) with radius 150; drawing with a null source rectangle scales the whole 400 by
        // 300 image into the 300 by 300 square.
        final int size = Math.min(bitmap.getHeight(), bitmap.getWidth());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        System.out.println("bitmap w " + bitmap.getWidth() + "bitmap h " + bitmap.getHeight());
        Canvas canvas = new Canvas(output);

        final int color = 0xFFFFFFFF;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, size, size);

        paint.setAntiAlias(true);
        // The transparent fill leaves everything outside the circle clear. Because of SRC_IN, the
        // bitmap is then kept only where the white circle was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);

        return output;
    }

    @Override
    public void toggleMode() {
    }

    @Override
    public void onError(String error) {
        updatePhoneNumber(error);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.more_my_profile);
    }
}
