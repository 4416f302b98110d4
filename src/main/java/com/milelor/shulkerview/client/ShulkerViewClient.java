package com.milelor.shulkerview.client;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.client.config.ShulkerViewConfig;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.ClientPlatform;

/**
 * Client entry points shared by the loaders' client entrypoints.
 */
public final class ShulkerViewClient {

    /**
     * A file to write the client self-test's report to
     * ({@code -Dshulkerview.selfTest=<path>}); when absent, no self-test runs.
     */
    private static final String SELF_TEST_PROPERTY = "shulkerview.selfTest";

    private ShulkerViewClient() {
    }

    /** Hands the shared client startup logic its loader and loads the configuration. */
    public static void init(ClientPlatform platform) {
        // Set before the configuration loads, so everything after this line can use the loader.
        ClientPlatform.set(platform);
        ShulkerViewConfig.load();

        // Null on ordinary launches, where no self-test is started.
        String selfTestReport = System.getProperty(SELF_TEST_PROPERTY);
        if (selfTestReport != null) {
            startSelfTest(selfTestReport);
        }
    }

    /**
     * @see ClientPanel#onState
     */
    public static void onPanelState(PanelStatePayload payload) {
        ClientPanel.onState(payload);
    }

    /**
     * Hand over to the self-test, looked up reflectively so builds without it still run.
     */
    private static void startSelfTest(String reportFile) {
        try {
            // start must be static and take the report path, since it is invoked with a null
            // target.
            Class.forName("com.milelor.shulkerview.devtest.ClientSelfTest")
                 .getMethod("start", String.class)
                 .invoke(null, reportFile);
        } catch (ReflectiveOperationException e) {
            // A missing class or method is logged rather than thrown, so the client still starts.
            ShulkerView.LOGGER.error("-D{} was set, but this build does not contain the self-test", SELF_TEST_PROPERTY, e);
        }
    }
}
