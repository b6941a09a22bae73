/*
 * A presenter that reads the stored account state and pushes the matching photo, name, membership
 * tile and menu rows to the attached view. It keeps only the view reference: attachView must come
 * before the load methods, and after detachView those methods return without doing anything.
 */
package presenter;

import android.text.TextUtils;

import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.homepage.user.ui.IUserView;
import com.smart.scan.os.AppContext;

/**
 * Decides what the "mine" tab shows from the stored account: the signed-in user's photo, name and
 * membership tile, or the sign-in entry.
 */
public class UserPresenter {
    private IUserView view;

    public void attachView(IUserView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadUserInfo() {
        // The view is null before attachView or after detachView, and then nothing is shown.
        if (view == null) {
            return;
        }
        // A signed-out user gets the default photo, the sign-in entry text and the off tile with a
        // sign-in prompt, and the method returns there.
        if (!AccountPrefs.isUserLoggedIn()) {
            view.showDefaultPhoto();
            view.showUserName(AppContext.getContext().getString(R.string.user_login_entry));
            view.showUserInfo(R.drawable.user_vip_tile_off, "登录后开通会员", R.drawable.user_vip_button);
            return;
        }
        String avatar = AccountPrefs.getString(AccountPrefs.KEY_AVATAR);
        // An empty stored avatar falls back to the default photo rather than loading an empty
        // path.
        if (TextUtils.isEmpty(avatar)) {
            view.showDefaultPhoto();
        } else {
            view.showUserPhoto(avatar);
        }
        view.showUserName(AccountPrefs.getString(AccountPrefs.KEY_NICKNAME));
        // An active membership shows the on tile with the stored end date added to the text;
        // otherwise the off tile asks the user to join.
        if (AccountPrefs.isVipActive()) {
            view.showUserInfo(R.drawable.user_vip_tile_on,
                    "会员有效期至 " + AccountPrefs.getString(AccountPrefs.KEY_VIP_END_DATE), R.drawable.user_vip_button);
        } else {
            view.showUserInfo(R.drawable.user_vip_tile_off, "开通会员，解锁全部功能", R.drawable.user_vip_button);
        }
    }

    /**
     * Settings (sign out, cancel account) only for a signed-in user; feedback always.
     */
    public void loadMenuItems() {
        if (view == null) {
            return;
        }
        view.showSettingItem(AccountPrefs.isUserLoggedIn());
        view.showFeedbackItem(true);
    }

    /**
     * A tap on the photo or name signs in a signed-out user.
     */
    public void onUserInfoClick() {
        // A signed-in user's tap does nothing here.
        if (!AccountPrefs.isUserLoggedIn()) {
            AccountManager.getInstance().login();
        }
    }
}
