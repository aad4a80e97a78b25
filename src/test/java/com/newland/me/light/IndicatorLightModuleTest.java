/*
 * Checks that the indicator light module turns lights on, blinks them and turns them off on the
 * simulated terminal. The terminal exposes the lit and blinking lights as bit masks, and each
 * module call returns true when it is accepted.
 */
package com.newland.me.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class IndicatorLightModuleTest {
    private final K21Terminal terminal = new K21Terminal();
    private IndicatorLight light;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        light = (IndicatorLight) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_INDICATOR_LIGHT);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void turnsLightsOnBlinksAndOff() {
        assertTrue(light.turnOnLight(new LightType[]{LightType.GREEN_LIGHT, LightType.RED_LIGHT}));
        // Green and red together give 0x0C; with the last check this places green at 0x04 and red
        // at 0x08.
        assertEquals(0x0C, terminal.getLightsOn());
        assertTrue(light.blinkLight(new LightType[]{LightType.BLUE_LIGHT}));
        // Blinking has its own mask, in which blue is 0x01.
        assertEquals(0x01, terminal.getLightsBlinking());
        assertTrue(light.turnOffLight(new LightType[]{LightType.RED_LIGHT, LightType.BLUE_LIGHT}));
        // Turning off red and blue clears only red from the lit mask, leaving green's 0x04. Blue
        // was never lit, and the request still succeeds.
        assertEquals(0x04, terminal.getLightsOn());
    }
}
