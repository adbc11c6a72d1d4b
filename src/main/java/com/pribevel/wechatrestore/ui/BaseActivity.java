/*
 * Base for the app's activities: onCreate sets the layout from getLayoutId() and then calls
 * initView(), so subclasses can build their views there with findViewById working. It also offers
 * chainable title and up-icon setters, a progress dialog, toasts, EventBus posting, and a route to
 * the purchase screen.
 */
package com.pribevel.wechatrestore.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.activities.StandInActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends Activity {

    private ProgressDialog pgDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected void initView() {
    }

    public BaseActivity setToolbarTitle(String title) {
        setTitle(title);
        return this;
    }

    public BaseActivity setToolbarLeftIcon(int resId) {
        // getActionBar() returns null when the theme has no action bar, so this needs a theme that
        // has one.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeAsUpIndicator(resId);
        return this;
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation only finishes this screen; it does not open a parent activity.
        finish();
        return true;
    }

    public void showPgDialog(String title, String message) {
        pgDialog = ProgressDialog.show(this, title, message);
    }

    /**
     * Call only after showPgDialog, because pgDialog is null until the first show.
     */
    public void dismissPgDialog() {
        pgDialog.dismiss();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void goBuyProductActivity(ProductTypeEnum productType, boolean unused) {
        // The product is sent by enum name, e.g. "TYPE_FILE_RECOVER", under EXTRA_PRODUCT.
        startActivity(new Intent(this, StandInActivity.class).putExtra("EXTRA_PRODUCT", productType.name()));
    }
}
