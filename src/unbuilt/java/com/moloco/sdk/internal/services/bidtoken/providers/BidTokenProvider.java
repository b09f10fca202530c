/*
 * Builds the bid-token provider: a Factory singleton creates twelve component providers from
 * ServiceLocator services and the app context, then hands them in the listed order to one
 * CompositeBidTokenProvider. Every createProviders call makes fresh provider instances and reads
 * the locator's services at that moment.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.ilrd.IlrdService;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface BidTokenProvider extends ComponentProvider<BidTokenComponents> {
    /**
     * Same object as Factory.INSTANCE, so both references reach the one shared factory.
     */
    @NotNull
    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        public static final Factory INSTANCE = new Factory();

        /**
         * Queries the locator's IlrdModule on every call, and nothing here caches the returned
         * service.
         */
        public static final IlrdService getIlrdService() {
            return com.moloco.sdk.service_locator.ServiceLocator.IlrdModule.INSTANCE.getIlrdComponent().getService();
        }

        @NotNull
        public final BidTokenProvider createProviders() {
            // Mask 6 with the trailing null marks SessionInfoProvider's second and third arguments
            // as omitted, so their defaults apply under Kotlin's default-argument convention.
            List providers = kotlin.collections.v_2.n(new StaticInfoProvider(), new PrivacyProvider(new com.moloco.sdk.internal.services.bidtoken.PrivacySettingsSource(new InternalMolocoPrivacySettingsImpl(com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext()))), new MemoryInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.SystemModule.INSTANCE.getActivityManager()), new ContextInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext()), new AppInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.AppModule.INSTANCE.getAppInfoService()), new NetworkInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.DeviceModule.INSTANCE.getNetworkInfoService()), new SystemInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.SystemModule.INSTANCE.getSystemInfoService()), new DeviceInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.DeviceModule.INSTANCE.getDeviceInfoService(), com.moloco.sdk.service_locator.ServiceLocator.DeviceModule.INSTANCE.getScreenInfoService()), new AudioInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.DeviceModule.INSTANCE.getAudioInfoService()), new BatteryInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.DeviceModule.INSTANCE.getBatteryInfoService()), new IlrdInfoProvider(new Function0() {
                // The IlrdService lookup runs only when this function is invoked, not while
                // createProviders runs, unlike the other services.
                @Override
                public final Object invoke() {
                    IlrdService ilrdService;
                    ilrdService = BidTokenProvider.Factory.getIlrdService();
                    return ilrdService;
                }
            }), new SessionInfoProvider(com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext(), null, null, 6, null));
            return new CompositeBidTokenProvider(providers);
        }
    }
}
