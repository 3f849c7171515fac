// Stand-in for the host platform's start: loads a data file into the Store, runs one operation on some
// of its rows as the host would, and prints the outcome and the whole Store as JSON.
// Usage: DATA.json ENTITY OPERATION ID[,ID...] [name=value ...]
package kd.bos.host;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class Launcher {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT)
                .setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        load(mapper.readValue(new File(args[0]), Map.class));
        OperateOption option = OperateOption.create();
        for (String variable : Arrays.asList(args).subList(4, args.length)) {
            option.setVariableValue(variable.substring(0, variable.indexOf('=')), variable.substring(variable.indexOf('=') + 1));
        }
        Object[] ids = Arrays.stream(args[3].split(",")).map(Long::valueOf).toArray();
        List<String> messages = OperationServiceHelper.executeOperate(args[2], args[1], ids, option);
        System.out.println(messages.isEmpty() ? "success" : "failed");
        messages.forEach(System.out::println);
        System.out.println(mapper.writeValueAsString(Store.tables()));
    }

    /**
     * Each key of the data is an entity number with its rows, but "currentuser", the current user's id.
     */
    @SuppressWarnings("unchecked")
    public static void load(Map<String, Object> data) {
        Store.clear();
        data.forEach((entity, rows) -> {
            if ("currentuser".equals(entity)) {
                RequestContext.get().setCurrUserId(((Number) rows).longValue());
            } else {
                ((List<Map<String, Object>>) rows).forEach(row -> Store.insert(entity, row));
            }
        });
    }
}
