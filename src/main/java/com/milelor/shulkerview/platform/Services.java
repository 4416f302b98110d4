package com.milelor.shulkerview.platform;

import com.milelor.shulkerview.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/**
 * Loader services for the classes from other versions, found through {@link ServiceLoader}.
 */
public final class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {}

    /** The first implementation of {@code service} that the class path declares. */
    public static <T> T load(Class<T> service) {
        return ServiceLoader.load(service)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + service.getName()));
    }
}
