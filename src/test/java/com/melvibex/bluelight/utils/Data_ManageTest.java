/*
 * Checks Data_Manage's two behaviours in one pass: the values returned for keys never written, and
 * a read-back for each saved type (boolean, float, int and String). Robolectric gives each test a
 * fresh application, so the first reads see an empty store.
 */
package com.melvibex.bluelight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Data_ManageTest {

    @Test
    public void savedValuesReadBackAndMissingKeysGiveDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Missing keys give false, -1 for the float and int reads, and "none" for strings.
        // MyLoadView relies on the -1 to pick its default colour and brightness.
        assertFalse(Data_Manage.readData_Boolean("is_Running", context));
        assertEquals(-1, Data_Manage.readData_Float("MyApp_Brightness", context), 0f);
        assertEquals(-1, Data_Manage.readData_Integer("filterColor_R", context));
        // readData_Integer_custom differs from readData_Integer: a missing key gives the colour
        // 127, 164, 211 instead of -1.
        assertEquals(Color.rgb(127, 164, 211), Data_Manage.readData_Integer_custom("MyCustomColor", context));
        assertEquals("none", Data_Manage.readData_String("name", context));

        Data_Manage.saveData("is_Running", true, context);
        Data_Manage.saveData("MyApp_Brightness", 0.3f, context);
        Data_Manage.saveData("filterColor_R", 200, context);
        // The custom-colour key is read through readData_Integer_custom, so it must return the
        // saved value and not its built-in default.
        Data_Manage.saveData("MyCustomColor", Color.RED, context);
        Data_Manage.saveData("name", "amber", context);
        assertTrue(Data_Manage.readData_Boolean("is_Running", context));
        assertEquals(0.3f, Data_Manage.readData_Float("MyApp_Brightness", context), 0f);
        assertEquals(200, Data_Manage.readData_Integer("filterColor_R", context));
        assertEquals(Color.RED, Data_Manage.readData_Integer_custom("MyCustomColor", context));
        assertEquals("amber", Data_Manage.readData_String("name", context));
    }
}
