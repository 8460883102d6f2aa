/*
 * Drives the privacy consent flow through GCTeenagerManager.showPrivacyDialog under Robolectric
 * and records every answer the callback receives, in call order. An enabled switch model on the
 * GCSwitchManager singleton turns the prompt on. The test then clicks through the policy dialog
 * and its second decline prompt, and the same two dialog objects are reused across the steps. The
 * clicks must follow this order, because the last call relies on the consent stored by the earlier
 * agree. tearDown clears the singleton's model.
 */
package com.quaveza.gcenter.base.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.bean.SwitchModel;
import com.quaveza.gcenter.base.manager.GCSwitchManager;
import com.quaveza.gcenter.base.manager.GCTeenagerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCPrivacyDialogTest {

    @After
    public void tearDown() {
        // GCSwitchManager is a process-wide singleton, so a model left set here would carry the
        // enabled switch into later tests in the same run.
        GCSwitchManager.getInstance().setSwitchModel(null);
    }

    @Test
    public void disagreeAsksAgainAndRefusesThenAgreeAcceptsForGood() {
        // the switch that asks for consent is on
        SwitchModel switches = new SwitchModel();
        // Feature is a non-static inner class, so it can only be built through an enclosing
        // SwitchModel instance.
        SwitchModel.Feature feature = switches.new Feature();
        feature.enable = 1;
        // The key starts with the manager's own getPrefix value, so it matches whatever prefix the
        // manager looks features up by.
        switches.features.put(GCSwitchManager.getInstance().getPrefix() + "open_privacy_protect", feature);
        GCSwitchManager.getInstance().setSwitchModel(switches);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // answers::add keeps each boolean in arrival order: index 0 is the first answer given,
        // index 1 the second, and so on.
        GCTeenagerManager.showPrivacyDialog(activity, answers::add);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof GCPrivacyDialog);
        assertTrue(privacy.isShowing());

        // declining opens the second prompt; going back to the policy only closes that prompt
        privacy.findViewById(R.id.btn_disagree).performClick();
        // After the decline click, the most recently shown dialog is the second prompt, not the
        // policy dialog.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof GCDisagreeDialog);
        second.findViewById(R.id.bt_to_privacy).performClick();
        // Runs the work queued on the main looper, so a posted dismissal or callback has happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        // Going back to the policy must not call the callback at all, so the list stays empty.
        assertTrue(answers.isEmpty());

        // declining for good refuses, and the policy stays up
        privacy.findViewById(R.id.btn_disagree).performClick();
        // The second decline shows the same GCDisagreeDialog object again, because it is the held
        // instance whose state is checked.
        assertTrue(second.isShowing());
        second.findViewById(R.id.bt_disagree).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        // The refusal is delivered as false, and the policy dialog is still up, so the player can
        // still agree.
        assertFalse(answers.get(0));
        assertFalse(second.isShowing());
        assertTrue(privacy.isShowing());

        // agreeing closes the policy and accepts
        privacy.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing is the only step here that closes the policy dialog itself.
        assertFalse(privacy.isShowing());
        assertEquals(2, answers.size());
        assertTrue(answers.get(1));

        // consent is kept: asked again, it answers at once without a dialog
        int shown = ShadowDialog.getShownDialogs().size();
        GCTeenagerManager.showPrivacyDialog(activity, answers::add);
        // The looper is not idled first, so the stored consent is answered synchronously inside
        // the call.
        assertEquals(3, answers.size());
        assertTrue(answers.get(2));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
