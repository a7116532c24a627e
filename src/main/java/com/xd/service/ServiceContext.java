package com.xd.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds services by their type, so one service can reach another.
 */
public class ServiceContext {
    private Map<Enum<?>, BaseService> services = new HashMap<>();

    public BaseService getService(Enum<?> type) {
        return services.get(type);
    }

    public void addService(BaseService service) {
        services.put(service.getType(), service);
    }
}
