/*
 * Base for the operation tests. Before each test it reloads the Store from stubs/example.json, so
 * rows one test changes start fresh in the next. run executes an operation on the given ids and
 * returns its messages, which the tests read as empty on success. row and set read and update one
 * stored row through the HR service helper.
 */
package kd.tsc.tso.opplugin;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Launcher;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Each test starts from the example data and runs operations through the host runner.
 */
public abstract class OperationTestSupport {

    @BeforeEach
    @SuppressWarnings("unchecked")
    void loadExample() throws IOException {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs/.
        Launcher.load(new ObjectMapper().readValue(new File("stubs/example.json"), Map.class));
    }

    static List<String> run(String entity, String operation, Object... ids) {
        return OperationServiceHelper.executeOperate(operation, entity, ids, OperateOption.create());
    }

    static DynamicObject row(String entity, long id) {
        return new HRBaseServiceHelper(entity).loadSingle(id);
    }

    static void set(String entity, long id, String field, Object value) {
        DynamicObject row = row(entity, id);
        row.set(field, value);
        new HRBaseServiceHelper(entity).updateOne(row);
    }
}
