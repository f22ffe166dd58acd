/*
 * Drives each calculator the way a user would, under Robolectric: start sets up a new
 * MainActivity, which opens on the home screen, so the volume and weight converters are tested
 * without opening a drawer item. The helpers open drawer items, fill fields, press Done or
 * calculate, choose units from the picker dialog and read result text. Results are compared as
 * displayed strings, which use a decimal comma. The last test follows the interstitial counter
 * kept in shared preferences and shows that a purchase of "ads" stops it.
 */
package com.valtedor.verpleegkundigrekenen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The eight calculators, each reached through MainActivity's navigation drawer as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void volumeConversionWithUnitsFromThePickers() {
        // 2.5 litres is 2.5 × 100 = 250 centilitres; choosing the second unit is enough to
        // recompute, without pressing Done.
        type(R.id.et_content, "2.5");
        pick(R.id.select_content, "liter (l)");
        pick(R.id.new_content2, "centiliter (cl)");
        assertEquals("250,0", text(R.id.new_content));
        pick(R.id.select_content, "mililiter (ml)");
        pick(R.id.new_content2, "deciliter (dl)");
        // 250 ml is 250 / 100 = 2.5 dl; enter then sends Done to recompute with the new amount.
        type(R.id.et_content, "250");
        enter(R.id.et_content);
        assertEquals("2,5", text(R.id.new_content));
        // A decimal comma reads as a point.
        type(R.id.et_content, "2,5");
        enter(R.id.et_content);
        // 2,5 ml is 0.025 dl, the same result as typing 2.5.
        assertEquals("0,025", text(R.id.new_content));
    }

    @Test
    public void weightConversionWithUnitsFromThePickers() {
        type(R.id.et_weight, "5");
        pick(R.id.select_weight, "hectogram (hg)");
        pick(R.id.select_weight2, "kilogram (kg)");
        // 5 hg is 500 g, which is 0.5 kg.
        assertEquals("0,5", text(R.id.new_weight));
        pick(R.id.select_weight, "miligram (mg)");
        pick(R.id.select_weight2, "microgram (µg)");
        type(R.id.et_weight, "2");
        enter(R.id.et_weight);
        // 2 mg is 2 × 1000 = 2000 µg.
        assertEquals("2000", text(R.id.new_weight));
        type(R.id.et_weight, "0,5");
        enter(R.id.et_weight);
        // 0,5 mg is 0.5 × 1000 = 500 µg.
        assertEquals("500,0", text(R.id.new_weight));
    }

    @Test
    public void percentage() {
        open(R.id.nav_procenten);
        type(R.id.et_aantal, "250");
        type(R.id.et_procent, "20");
        click(R.id.calculate);
        // 20 percent of 250 is 250 × 20 / 100 = 50.
        assertEquals("50,0", text(R.id.result));
    }

    @Test
    public void dilutionWithOnePercentage() {
        open(R.id.nav_verdunningen);
        type(R.id.et_mililiter, "500");
        type(R.id.et_procent, "2");
        click(R.id.calculate);
        // 2 percent of 500 ml is 10 ml of active substance, which leaves 500 − 10 = 490 ml of base
        // liquid.
        assertEquals("werkzame stof = 10 ml", text(R.id.result));
        assertEquals("basisvloeistof = 490 ml", text(R.id.result2));
        // A whole active substance leaves the base liquid's decimals as they are.
        type(R.id.et_mililiter, "12,5");
        type(R.id.et_procent, "8");
        click(R.id.calculate);
        // 8 percent of 12,5 ml is exactly 1 ml, so the base liquid is 12,5 − 1 = 11,5 ml.
        assertEquals("werkzame stof = 1 ml", text(R.id.result));
        assertEquals("basisvloeistof = 11,5 ml", text(R.id.result2));
    }

    @Test
    public void dilutionWithTwoPercentages() {
        open(R.id.nav_verdunnen);
        type(R.id.et_mililiter, "100");
        type(R.id.et_procent, "3");
        type(R.id.et_procent2, "1");
        click(R.id.calculate);
        // Going from 3 to 1 percent needs 100 × 1 / 3 = 33,33 ml of active substance and 66,67 ml
        // of base liquid, both rounded to two decimals.
        assertEquals("werkzame stof = 33,33 ml", text(R.id.result));
        assertEquals("basisvloeistof = 66,67 ml", text(R.id.result2));
        type(R.id.et_mililiter, "12,5");
        type(R.id.et_procent, "5");
        type(R.id.et_procent2, "2");
        click(R.id.calculate);
        // 12,5 × 2 / 5 = 5 ml of active substance and 12,5 − 5 = 7,5 ml of base liquid.
        assertEquals("werkzame stof = 5 ml", text(R.id.result));
        assertEquals("basisvloeistof = 7,5 ml", text(R.id.result2));
    }

    @Test
    public void volumeToInject() {
        open(R.id.nav_vloeistoffen);
        type(R.id.et_mg, "50");
        type(R.id.et_aanwezig, "2");
        click(R.id.calculate);
        assertEquals("Te injecteren", text(R.id.result_text));
        // An amount of 50 with 2 present gives 2,50 ml; compare 40 and 2 giving "2 ml" further
        // down.
        assertEquals("2,50 ml", text(R.id.result));
    }

    @Test
    public void dripRateForBloodAgainstTheDefaultFluid() {
        open(R.id.nav_druppelsnelheid);
        type(R.id.et_liter, "1");
        type(R.id.et_hours, "8");
        click(R.id.calculate);
        // One litre over 8 hours is 1000 / 8 = 125 ml per hour (result3), and the drip rate is
        // 41,67, bracketed by its floor and ceiling as 41 to 42.
        assertEquals("41,67", text(R.id.result));
        assertEquals("(41 tot 42 druppels/min)", text(R.id.result2));
        assertEquals("125", text(R.id.result3));
        assertEquals("ml per uur", text(R.id.result4));

        // Only the fluid type changes here; the same 1 litre over 8 hours gives a lower rate of
        // 33,33 for blood.
        pick(R.id.tv_bloed, "Bloed");
        click(R.id.calculate);
        assertEquals("33,33", text(R.id.result));
        assertEquals("(33 tot 34 druppels/min)", text(R.id.result2));
    }

    @Test
    public void oxygen() {
        open(R.id.nav_zuurstof);
        type(R.id.et_aanwezig, "10");
        type(R.id.et_bar, "200");
        type(R.id.et_liter, "2");
        click(R.id.calculate);
        // 10 litres at 200 bar holds 10 × 200 = 2000 litres; at 2 litres a minute that lasts 1000
        // minutes, which is 16 hours and 40 minutes.
        assertEquals("2000", text(R.id.result2));
        assertEquals("16 uur en 40 minuten", text(R.id.result));
    }

    @Test
    public void internationalUnits() {
        open(R.id.nav_internationaal);
        type(R.id.et_ie, "5000");
        type(R.id.et_mililiter, "5");
        type(R.id.et_ie2, "2500");
        click(R.id.calculate);
        // 2500 IE from 5000 IE in 5 ml needs 2500 × 5 / 5000 = 2,5 ml.
        assertEquals("2,50 ml", text(R.id.result));
    }

    @Test
    public void rulesTheResultsRestOn() {
        // An empty field counts as 1 in the converters.
        pick(R.id.select_content, "liter (l)");
        pick(R.id.new_content2, "mililiter (ml)");
        // With the amount field left empty, 1 litre converts to 1000 ml.
        assertEquals("1000", text(R.id.new_content));

        // A whole result drops its decimals.
        open(R.id.nav_vloeistoffen);
        type(R.id.et_mg, "40");
        type(R.id.et_aanwezig, "2");
        click(R.id.calculate);
        assertEquals("2 ml", text(R.id.result));
        // With an empty field the calculator shows nothing new.
        type(R.id.et_mg, "");
        type(R.id.et_aanwezig, "5");
        click(R.id.calculate);
        assertEquals("2 ml", text(R.id.result));

        // Oxygen below an hour shows minutes only.
        open(R.id.nav_zuurstof);
        type(R.id.et_aanwezig, "2");
        type(R.id.et_bar, "50");
        type(R.id.et_liter, "3");
        click(R.id.calculate);
        // 2 × 50 = 100 litres at 3 litres a minute lasts 33.3 minutes, shown as 33 minutes.
        assertEquals("33 minuten", text(R.id.result));
    }

    @Test
    public void zeroOrNoNumberShowsNothing() {
        // A lone "." is no number, so the converter writes an empty result.
        type(R.id.et_content, ".");
        enter(R.id.et_content);
        assertEquals("", text(R.id.new_content));
        // Each call gives one field either "." or "0" and expects an empty result.
        calculate(R.id.nav_procenten, R.id.et_aantal, ".", R.id.et_procent, "20");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_verdunningen, R.id.et_mililiter, "500", R.id.et_procent, ".");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_verdunnen, R.id.et_mililiter, "500", R.id.et_procent, "2", R.id.et_procent2, "0");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_verdunnen, R.id.et_mililiter, "500", R.id.et_procent, ".", R.id.et_procent2, "10");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_vloeistoffen, R.id.et_mg, "50", R.id.et_aanwezig, "0");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_druppelsnelheid, R.id.et_liter, "1", R.id.et_hours, "0");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_druppelsnelheid, R.id.et_liter, ".", R.id.et_hours, "8");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_zuurstof, R.id.et_aanwezig, "10", R.id.et_bar, "200", R.id.et_liter, "0");
        assertEquals("", text(R.id.result));
        calculate(R.id.nav_internationaal, R.id.et_ie, "5000", R.id.et_mililiter, "0", R.id.et_ie2, "2500");
        assertEquals("", text(R.id.result));
    }

    @Test
    public void interstitialAdCycle() {
        SharedPreferences preferences = activity.getSharedPreferences("myPreferences", Activity.MODE_PRIVATE);
        open(R.id.nav_procenten);
        // The counter runs from 1 to 7 and then returns to 0 on the eighth click, so the ninth
        // click reads 1 again; -1 would mean the key is missing.
        for (int count : new int[] {1, 2, 3, 4, 5, 6, 7, 0, 1}) {
            click(R.id.calculate);
            assertEquals(count, preferences.getInt("ads_shown", -1));
        }

        // With "ads" purchased no interstitial is made and nothing is counted.
        MainActivity.bp.setPurchasedForTest("ads");
        open(R.id.nav_zuurstof);
        click(R.id.calculate);
        // The counter stays at 1, the value from the loop's last click.
        assertEquals(1, preferences.getInt("ads_shown", -1));
        FragmentZuurstof screen = (FragmentZuurstof) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // interstitial is read straight from the oxygen screen, which shows that no ad object was
        // created.
        assertNull(screen.interstitial);
    }

    private void open(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Runs the pending fragment commit so the new screen's views exist before fields are
        // looked up.
        ShadowLooper.idleMainLooper();
    }

    /** Opens a calculator, fills its fields with the values that follow their ids, and clicks calculate. */
    private void calculate(int screen, Object... fieldsAndValues) {
        open(screen);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            type((Integer) fieldsAndValues[i], (String) fieldsAndValues[i + 1]);
        }
        click(R.id.calculate);
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void enter(int id) {
        // Robolectric does not track the focused view of an activity by itself.
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((EditText) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the unit picker behind a label and taps the row that shows the given unit. */
    private void pick(int label, String unit) {
        click(label);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_weights);
        for (int position = 0; position < list.getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(unit)) {
                list.performItemClick(row, position, position);
                ShadowLooper.idleMainLooper();
                assertEquals(false, dialog.isShowing());
                return;
            }
        }
        // The unit text must match a row exactly, spelling included.
        throw new AssertionError("no row " + unit);
    }
}
