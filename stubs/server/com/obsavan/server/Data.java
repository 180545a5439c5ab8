/*
 * Each id from newId() is one above the highest reading, user, order, work order or evaluation id
 * loaded, or nextId from the file if that is higher. Device, plan, brand and model ids are not
 * counted.
 */
package com.obsavan.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's server: the state it keeps, read from data.json at start.
 * Times in the file are relative (hours/days ago), so the readings and filter ages stay current.
 */
class Data {
    String bucket;
    Version version;
    Pay wechat;
    Pay alipay;
    List<Brand> brands;
    List<Model> models;
    List<Plan> plans;
    List<Device> devices;
    List<Reading> readings;
    List<JsonObject> infoShow;
    List<Level> levels;
    List<User> users;
    List<Order> orders;
    List<WorkOrder> workOrders;
    List<Eval> evals;
    long nextId;

    static class Version { String versionName; int force; String summary; String file; }
    static class Pay { String appId; String partnerId; String subject; }
    static class Brand { long brandId; String name; String logo; }
    static class Model { long modelId; long brandId; String name; String imgUrl; int modelType; }
    static class Plan {
        long id; long modelId; int type; Integer remainDays; Integer remainLitre; int status;
        double firstBuyPrice; double secondBuyPrice; String remark;
    }
    static class Filter { int index; int installDaysAgo; long installTime; int lifeDays; double lifeFlow; double installFlow; }
    static class Device {
        long deviceId; String imei; String mac; String bleName; long modelId; int netType; int billingMode;
        int status; long userId; int remainDays; int remainFlow; List<Filter> filters;
    }
    static class Reading {
        long id; long deviceId; int hoursAgo; long time; double usedFlow; int voltage; int signalValue;
        double pureWaterTds; double rawWaterTds; double pureWaterPH; double rawWaterPH;
        double pureWaterDPD; double rawWaterDPD; double pureWaterCOD;
    }
    static class Level { long levelId; String summary; }
    static class User {
        long userId; String phone; String pwdHash; String wechat; String userName; String nick; String avatar;
        int balanceDays; int balanceFlow;
    }
    static class Order { long id; long userId; long deviceId; long planId; int type; String buyTime; int remainFlow; int remainDays; double price; int payWay; }
    static class WorkOrder {
        long orderId; long userId; int type; long deviceId; long brandId; long modelId; String appointmentTime;
        String address; String content; String contact; String phoneNumber; int status; long evalId; String staff;
    }
    static class Eval { long evalId; long orderId; long levelId; String content; List<String> images = new ArrayList<>(); }

    static Data load(File file) throws Exception {
        Data d;
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            d = AppServer.GSON.fromJson(in, Data.class);
        }
        long now = System.currentTimeMillis();
        for (Reading r : d.readings) {
            r.time = now - r.hoursAgo * 3600_000L;
            d.nextId = Math.max(d.nextId, r.id);
        }
        d.readings.sort(Comparator.comparingLong(r -> r.time));
        for (Device dev : d.devices) {
            for (Filter f : dev.filters) f.installTime = now - f.installDaysAgo * 86400_000L;
        }
        for (User u : d.users) d.nextId = Math.max(d.nextId, u.userId);
        for (Order o : d.orders) d.nextId = Math.max(d.nextId, o.id);
        for (WorkOrder w : d.workOrders) d.nextId = Math.max(d.nextId, w.orderId);
        for (Eval e : d.evals) d.nextId = Math.max(d.nextId, e.evalId);
        return d;
    }

    /** One id sequence for every new record. */
    long newId() {
        return ++nextId;
    }

    Model model(long id) {
        for (Model m : models) if (m.modelId == id) return m;
        return null;
    }

    Brand brand(long id) {
        for (Brand b : brands) if (b.brandId == id) return b;
        return null;
    }

    Device device(long id) {
        for (Device dev : devices) if (dev.deviceId == id) return dev;
        return null;
    }

    User user(long id) {
        for (User u : users) if (u.userId == id) return u;
        return null;
    }

    /** The device's readings, oldest first. */
    List<Reading> readings(long deviceId) {
        List<Reading> list = new ArrayList<>();
        for (Reading r : readings) if (r.deviceId == deviceId) list.add(r);
        return list;
    }

    Reading latest(long deviceId) {
        List<Reading> list = readings(deviceId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
