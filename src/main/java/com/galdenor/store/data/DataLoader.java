/*
 * Hands out the LoaderService implementation obtained from the shared DataServiceProvider
 * instance.
 */
package com.galdenor.store.data;

public class DataLoader {

    public static LoaderService getInstance() {
        return DataServiceProvider.getInstance().provide(LoaderService.class);
    }

}
