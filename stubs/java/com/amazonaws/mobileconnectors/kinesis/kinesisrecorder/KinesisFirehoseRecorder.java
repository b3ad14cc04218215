// Stand-in for the AWS Mobile SDK's Kinesis Firehose recorder (aws-android-sdk-kinesis, not served):
// records are kept in a file under the given directory and sent with one Firehose PutRecordBatch
// call per stream. Requests are not signed; the credentials provider is only kept.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Base64;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KinesisFirehoseRecorder {

    private static final Object LOCK = new Object();
    private final File store;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;

    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        File dir = new File(directory, "kinesis_firehose_recorder");
        dir.mkdirs();
        this.store = new File(dir, "records");
        this.region = region;
        this.credentialsProvider = credentialsProvider;
    }

    /** Keeps the record on disk until a submit delivers it. */
    public void saveRecord(String data, String streamName) {
        try {
            JSONObject line = new JSONObject();
            line.put("stream", streamName);
            line.put("data", Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            synchronized (LOCK) {
                // The file grows with every saved record and has no size limit, unlike the SDK
                // recorder, whose KinesisRecorderConfig sets a maximum storage size.
                try (FileWriter writer = new FileWriter(store, true)) {
                    writer.write(line.toString());
                    writer.write('\n');
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not save record", e);
        }
    }

    /** Sends every saved record, one batch per stream; records of a batch that fails stay saved. */
    public void submitAllRecords() {
        synchronized (LOCK) {
            Map<String, List<String>> byStream = new LinkedHashMap<>();
            if (store.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(store))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.isEmpty()) continue;
                        JSONObject record = new JSONObject(line);
                        String stream = record.getString("stream");
                        if (!byStream.containsKey(stream)) byStream.put(stream, new ArrayList<>());
                        byStream.get(stream).add(line);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Could not read saved records", e);
                }
            }
            List<String> kept = new ArrayList<>();
            RuntimeException failure = null;
            for (Map.Entry<String, List<String>> entry : byStream.entrySet()) {
                try {
                    putRecordBatch(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    kept.addAll(entry.getValue());
                    failure = new RuntimeException("PutRecordBatch failed for " + entry.getKey(), e);
                }
            }
            try (FileWriter writer = new FileWriter(store, false)) {
                for (String line : kept) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                throw new RuntimeException("Could not rewrite saved records", e);
            }
            if (failure != null) throw failure;
        }
    }

    private void putRecordBatch(String stream, List<String> lines) throws Exception {
        JSONArray records = new JSONArray();
        for (String line : lines) {
            records.put(new JSONObject().put("Data", new JSONObject(line).getString("data")));
        }
        JSONObject body = new JSONObject().put("DeliveryStreamName", stream).put("Records", records);
        URL url = new URL("https://firehose." + region.getName() + ".amazonaws.com/");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "application/x-amz-json-1.1");
        connection.setRequestProperty("X-Amz-Target", "Firehose_20150804.PutRecordBatch");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        StringBuilder response = new StringBuilder();
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8))) {
                String l;
                while ((l = reader.readLine()) != null) response.append(l);
            }
        }
        connection.disconnect();
        if (code != 200) throw new IOException("HTTP " + code + " " + response);
        if (response.length() > 0 && new JSONObject(response.toString()).optInt("FailedPutCount", 0) > 0) {
            throw new IOException("Firehose rejected records: " + response);
        }
    }
}
