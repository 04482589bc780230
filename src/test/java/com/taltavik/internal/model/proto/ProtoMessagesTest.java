/*
 * Checks under Robolectric that a ViewModelProto decoded with an extra varint field numbered 99
 * keeps that field through a ViewListProto encode and decode and then re-encodes to the same
 * bytes, and that the app's string resources resolve from the running application.
 */
package com.taltavik.internal.model.proto;

import static org.junit.Assert.assertEquals;

import com.taltavik.okio.Buffer;
import com.taltavik.wire.ProtoWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProtoMessagesTest {

    @Test
    public void unknownFieldsAreKeptAndWrittenBackUnchanged() throws Exception {
        ViewModelProto view = new ViewModelProto.Builder().name("android.widget.TextView").id(7).build();
        Buffer buffer = new Buffer();
        buffer.write(ViewModelProto.ADAPTER.encode(view));
        // The writer appends to the same buffer after the encoded view, so field 99 follows the
        // known fields and has to be kept as an unknown field when decoded.
        ProtoWriter writer = new ProtoWriter(buffer);
        writer.writeTag(99, com.taltavik.wire.FieldEncoding.VARINT);
        writer.writeVarint32(42);
        byte[] withUnknown = buffer.readByteArray();

        ViewListProto list = new ViewListProto(Arrays.asList(ViewModelProto.ADAPTER.decode(withUnknown)));
        ViewModelProto decoded = ViewListProto.ADAPTER.decode(ViewListProto.ADAPTER.encode(list)).viewList.get(0);

        assertEquals("android.widget.TextView", decoded.name);
        assertEquals(Integer.valueOf(7), decoded.id);
        // Losing field 99 would make the encoding three bytes shorter: two for its key (99 << 3 =
        // 792) and one for 42.
        assertEquals(withUnknown.length, ViewModelProto.ADAPTER.encode(decoded).length);
        assertEquals(Arrays.toString(withUnknown), Arrays.toString(ViewModelProto.ADAPTER.encode(decoded)));
    }

    @Test
    public void appResourcesLoadFromTheResourceApk() {
        assertEquals("Community First", org.robolectric.RuntimeEnvironment.getApplication()
                .getString(com.elvero.communityfirst.app.R.string.app_name));
    }
}
