/*
 * Holds the shared endpoint, content type and API key sent with server requests.
 */
package com.lanleto.attendancetaker.Model;

public class Url {

    public static String url = "https://service.example/api.php";
    public static String content_type = "application/json";
    public static String api_key = "YOUR_API_KEY";

}
