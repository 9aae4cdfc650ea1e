/*
 * A background task that takes an image from a Paintable, encodes it and sends it as a one-part
 * MMS multipart message to the stored phone number. doWork runs in two phases: capture and encode
 * (progress 20, then 60), then open a message connection, build and send the message, and close it
 * (progress 100). The encoded bytes are kept in imageData, which getDoneMessage reads afterwards.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * Sends the image as an MMS message.
 *
 */
public final  class MmsSender
    extends BackgroundTask
{
 
    private Paintable imageProvider;
  
    private String phoneNumber;
   
    private String subject;
    
    private ImageFormat format;
    
    private int quality;

   
    private byte[] imageData;

    private MessageConnection connection = null;

    
    public MmsSender(Paintable imageProvider, String phoneNumber,
                     String subject, ImageFormat format, int quality) 
    {
    
        this.imageProvider = imageProvider;
        
        this.phoneNumber = phoneNumber;
        
        this.subject = subject;
        
        this.format = format;
        
        this.quality = quality;
    }

  
    /**
     * The image is encoded before any connection is opened, so an encoding failure never opens a
     * connection.
     */
    public final void doWork() throws IOException {
       
        try {
           
            ImageBuffer image = imageProvider.getImage(false);
            
            setProgress(20);
            
            // Encoding progress reaches this task through the adapter.
            ProgressAdapter subProgress = new ProgressAdapter(this, 60);
            
            imageData = ImageEncoder.encode(image, format, quality, subProgress);
        } finally {
            // Runs in finally so the provider is released even when getImage or encoding throws.
            imageProvider.release();
        }
        
        setProgress(60);
    
   
        MessagePart[] parts = new MessagePart[1];
        
        // A single part carries the whole encoded array, from offset 0 to its length.
        parts[0] = new MessagePart(
            this.imageData, 0, this.imageData.length,
            "image/png", "id0", "contentLocation",
            null);

      
        String address = "mms://" + this.phoneNumber;
        
        
        try {
           
            // The third argument asks Connector.open for timeout exceptions.
            this.connection = (MessageConnection)
                Connector.open(address, Connector.READ_WRITE, true);
          
            final MultipartMessage msg = (MultipartMessage) 
                this.connection.newMessage(MessageConnection.MULTIPART_MESSAGE);
           
            msg.setAddress(address);
            
            for (int i = 0; i < parts.length; i++) {
                msg.addMessagePart(parts[i]);
            }
            
            msg.setSubject(this.subject);
           
            this.connection.send(msg);
        } finally {
            
            // Close errors are ignored so they cannot replace an exception from sending, and the
            // field is cleared for the next run.
            if (this.connection != null) {
                try {
                    this.connection.close();
                } catch (IOException ex) {
                // Never mind
            }
            this.connection = null;
            }
        }
        setProgress(100);
    }


    public final String getDoneMessage() {
        // Integer division: 3000 bytes reports 2 KB, and anything under 1024 bytes reports 0 KB.
        return "Sent successful: " + (imageData.length / 1024) + " KB";
    }
}
