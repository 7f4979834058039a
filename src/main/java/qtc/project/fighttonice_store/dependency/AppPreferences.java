/*
 * Keeps the session in one private preferences file: a login flag, the user serialized by Gson,
 * and the login type, each saved and read independently.
 */
package qtc.project.fighttonice_store.dependency;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import qtc.project.fighttonice_store.model.UserResponseModel;

/**
 * The login state, the logged-in user (as Gson JSON) and the login type, in SharedPreferences.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "store_preferences";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_USER_MODEL = "user_model";
    private static final String KEY_USER_LOGIN_TYPE = "user_login_type";

    /**
     * The three keys are written separately, so nothing keeps the login flag and the saved user in
     * step; callers must set each one.
     */
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean checkLoginStatus() {
        return prefs.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void saveStatusLogin(boolean isLogin) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putBoolean(KEY_LOGIN_STATUS, isLogin).apply();
    }

    /**
     * The saved user, or null when none is saved.
     */
    public UserResponseModel getUserModel() {
        String json = prefs.getString(KEY_USER_MODEL, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, UserResponseModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Saves the user; null clears it.
     */
    public void saveUserModel(UserResponseModel model) {
        if (model == null) {
            prefs.edit().remove(KEY_USER_MODEL).apply();
        } else {
            prefs.edit().putString(KEY_USER_MODEL, gson.toJson(model)).apply();
        }
    }

    /**
     * "retailer" or "supplier"; "" when none is saved.
     */
    public String getUserLoginType() {
        String type = prefs.getString(KEY_USER_LOGIN_TYPE, "");
        // Passing null to saveUserLoginType removes the key, so reads fall back to "" in that case
        // too.
        return type != null ? type : "";
    }

    public void saveUserLoginType(String type) {
        prefs.edit().putString(KEY_USER_LOGIN_TYPE, type).apply();
    }
}
