/*
 * Checks that HomeActivity's button reads Comprar and that clicking it starts CompraActivity; the
 * started intent is read from Robolectric's record on the application instead of running the new
 * activity.
 */
package br.com.solsaza.rpc.android.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import br.com.solsaza.rpc.android.core.view.compra.CompraActivity;
import br.com.solsaza.rpc.android.core.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsComprarWhichStartsThePurchase() {
        Button comprar = Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.btn_comprar);
        assertEquals("Comprar", comprar.getText().toString());

        comprar.performClick();

        // Only the component is checked; the screen extra is left to CompraActivityTest.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompraActivity.class.getName(), started.getComponent().getClassName());
    }
}
