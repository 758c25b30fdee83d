package dorreto.textinpic.editorscode;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the editing screen: asks for a single permission when saving, and shows progress and
 * short messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Ties the permission answer to requestPermission; answers with any other code are ignored.
     */
    private static final int SAVE_PERMISSION_REQUEST = 52;

    private ProgressDialog progressDialog;

    /**
     * Returns true when the permission is granted. Otherwise asks for it and returns false; the
     * answer comes to onSaveConfirmed.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, SAVE_PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with empty arrays: nothing to confirm then
        if (requestCode == SAVE_PERMISSION_REQUEST && grantResults.length > 0) {
            // Only the first entry is read, since requestPermission always asks for one
            // permission. The permission name is passed as message.
            onSaveConfirmed(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    /**
     * Empty by default. needSave is false when the permission was denied.
     */
    public void onSaveConfirmed(boolean needSave, String message) {
    }

    protected void showLoading(String message) {
        // Each call replaces the field, so hideLoading dismisses only the most recent dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void hideLoading() {
        // Does nothing if showLoading was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
