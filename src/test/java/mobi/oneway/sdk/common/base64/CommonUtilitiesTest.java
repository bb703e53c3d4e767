package mobi.oneway.sdk.common.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import mobi.oneway.sdk.common.AppContext;
import mobi.oneway.sdk.common.locale.LocaleStrings;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Field instance = LocaleStrings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void base64RoundTripsAnyBytesAndRefusesMalformedText() throws Exception {
        for (int n = 0; n <= 7; n++) {
            byte[] src = new byte[n * 20];
            for (int i = 0; i < src.length; i++) {
                src[i] = (byte) (i * 37);
            }
            byte[] chunked = Base64Util.encodeBytesChunked(src, 8);
            assertArrayEquals(src, Base64Util.decodeBytes(chunked));
            assertEquals(java.util.Base64.getMimeEncoder(8, "\r\n".getBytes()).encodeToString(src),
                    new String(chunked, "ASCII"));
        }
        for (String s : new String[] {"", "a", "ab", "abc", "日本語 text"}) {
            assertEquals(java.util.Base64.getEncoder().encodeToString(s.getBytes("UTF-8")),
                    Base64Util.encodeString(s));
            assertEquals(s, Base64Util.decodeString(Base64Util.encodeString(s)));
        }
        assertEquals("Hello", Base64Util.decodeString("SGVs\r\nbG8=\r\n"));
        for (String bad : new String[] {"abc", "ab*d", "a=bc", "YQ==YQ==", "SGVs=G8gV29ybGQ=", "SGVsbG#gV29ybGQ=", "SGVsbG8gV29ybGQ"}) {
            try {
                Base64Util.decodeString(bad);
                throw new AssertionError("accepted " + bad);
            } catch (RuntimeException expected) {
                assertTrue(expected.getCause() instanceof java.io.IOException);
            }
        }
    }

    @Test
    public void deviceInfoReadsTheDeviceAndProc() throws Exception {
        String meminfo = new String(Files.readAllBytes(new File("/proc/meminfo").toPath()));
        assertTrue(meminfo.contains("MemTotal:") && meminfo.matches("(?s).*MemTotal:\\s+" + DeviceInfo.getMemTotal() + " kB.*"));
        assertTrue(DeviceInfo.getMemFree() > 0);
        String version = new String(Files.readAllBytes(new File("/proc/version").toPath()));
        assertTrue(version.startsWith("Linux version " + DeviceInfo.getKernelVersion() + " "));
        String cpuinfo = new String(Files.readAllBytes(new File("/proc/cpuinfo").toPath()));
        String model = CpuInfo.getCpuModelName();
        assertEquals(cpuinfo.contains("model name"), !model.isEmpty());
        assertTrue(cpuinfo.contains(model));

        assertTrue(DeviceInfo.getBuildInfo().matches("\\[Modal:.*,BOARD:.*,TYPE:.*\\]"));

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals("1_4", DeviceInfo.getSensorTypes());

        assertEquals("", DeviceInfo.getClipboardText());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newIntent("intent", new Intent("x")));
        assertEquals("", DeviceInfo.getClipboardText());
        DeviceInfo.copyToClipboard("copied");
        assertEquals("copied", DeviceInfo.getClipboardText());
        AppContext.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public Context getApplicationContext() {
                return this;
            }

            public Object getSystemService(String name) {
                return Context.TELEPHONY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        });
        assertEquals(-1, DeviceInfo.getSimState());
        AppContext.init(RuntimeEnvironment.getApplication());

        String id = DeviceInfo.getUniqueId();
        assertEquals(id, DeviceInfo.getUniqueId());
        assertEquals(id, RuntimeEnvironment.getApplication().getSharedPreferences("oneway_sdk", 0).getString("unique_id", null));
        DeviceInfo.useRandomUuid = true;
        try {
            assertFalse(DeviceInfo.getUniqueId().equals(DeviceInfo.getUniqueId()));
            assertEquals(16, DeviceInfo.getImei().length());
        } finally {
            DeviceInfo.useRandomUuid = false;
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void localeStringsAreChineseForChina() {
        assertEquals("下载", LocaleStrings.getInstance().downloadLabel);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void localeStringsAreEnglishElsewhere() {
        assertEquals("Download", LocaleStrings.getInstance().downloadLabel);
    }
}
