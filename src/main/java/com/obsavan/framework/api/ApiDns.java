/*
 * Resolves hostnames for OkHttp with IPv4 addresses placed ahead of IPv6 ones. A null hostname, or
 * a NullPointerException from the system resolver, is turned into UnknownHostException.
 */
package com.obsavan.framework.api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns{
//        本地状态下，如果没有网络会报错，无法识别主机
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null){
            throw new UnknownHostException("hostname == null");
        }try {
        List<InetAddress> addresses = new ArrayList<>();
        for (InetAddress address:InetAddress.getAllByName(hostname)){
            if (address instanceof Inet4Address){
                // Each IPv4 address is inserted at index 0, so IPv4 addresses end up reversed
                // relative to the resolver's order: A then B yields [B, A].
                addresses.add(0,address);
            }else {
                addresses.add(address);
            }
        }
        return addresses;
    }catch (NullPointerException e){
        UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
        unknownHostException.initCause(e);
        throw unknownHostException;
    }

    }
}
