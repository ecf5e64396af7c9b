/*
 * Splits recorded SSH session files into numbered parts, encrypts and decrypts those parts, and
 * lists, copies and deletes them. spliter cuts a file into 1 MiB pieces named name_0, name_1 and
 * so on, and encryptSSHFiles encrypts those pieces into base_i.ext files. getFiles finds the
 * base_N.ext files next to a given path and orders them by N; copyFile, deleteFiles and the
 * one-argument decryptSSHFile all work from that list. Each encrypt or decrypt call uses the
 * recorded-session key from PMPUtils.getRecSessEncKey, which is first decrypted through PMPAPI.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.ed.PMPAPI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class SSHFileSeperator 
{
	/**
	 * Reads plain parts fileName_0 through fileName_(countFiles-1) and writes each one encrypted.
	 * For example, destinationFile "rec.txt" with countFiles 2 gives rec_0.txt and rec_1.txt. A
	 * destination without a dot produces nothing. The name is split at every dot, but only the
	 * first two pieces are used.
	 */
	public static void encryptSSHFiles(String fileName, String destinationFile, int countFiles) throws IOException
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
        	int i = 0;
        	File sourceFile = new File(fileName + "_" + 0);
        	String[] nameSplit = null;
        	
            if (!destinationFile.contains("."))
    			return;
    		else
    			nameSplit = destinationFile.split("\\.");
            
            // Only the first part is checked before the loop. If a later part is missing, opening
            // it throws, the error is printed and the remaining parts are skipped.
            if (sourceFile.exists()) 
            {
            	try
            	{
            		for (i = 0; i < countFiles; i++) 
            		{
            			fos = new FileOutputStream(nameSplit[0] + "_" + i + "." + nameSplit[1]);
            			fis = new FileInputStream(sourceFile);
            			
            			// The key is fetched and decrypted again for each part.
            			String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
            			byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(fis), encKey);
            			IOUtils.copy(new ByteArrayInputStream(contents), fos);
            			
            			fis.close();
            			fos.close();
            			
            			sourceFile = new File(fileName + "_" + (i + 1));
            		}
            	} 
            	catch (Exception e) 
            	{
            		e.printStackTrace();
            	}
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
            if (fis != null) 
            {
                fis.close();
            }
            if (fos != null) 
            {
                fos.close();
            }
        }
    }
    /**
     * Counts regular files in the same directory whose names follow base_N.ext, for example
     * rec_0.txt and rec_12.txt for "rec.txt". Returns 0 if the name has no dot or if any step
     * throws.
     */
    public static int countFiles(String fileName) 
    {
        String[] nameSplit = null;
        int countFiles = 0;
        try 
        {
        	if (fileName.contains(".")) 
        	{
        		File targetFile = new File(fileName);
        		String simpleName = targetFile.getName().toString();
        		nameSplit = simpleName.split("\\.");
        		String regex = nameSplit[0] + "_\\d+." + nameSplit[1];
        		for (final File fileEntry : targetFile.getParentFile().listFiles()) 
        		{
        			if (!fileEntry.isDirectory()) 
        			{
        				if (fileEntry.getName().toString().matches(regex)) 
        				{
        					countFiles++;
        				}
        			}
        		}
        	}
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        return countFiles;
    }
    
    /**
     * Returns absolute paths of the base_N.ext parts next to fileName, ordered by N. Returns an
     * empty list if the name has no dot or listing fails.
     */
    public static List<String> getFiles(String fileName)
    {
        String[] nameSplit = null;
        List<String> myList = new ArrayList<String>();
        try 
        {
        	if (fileName.contains(".")) 
        	{
        		File targetFile = new File(fileName);
        		String simpleName = targetFile.getName().toString();
        		nameSplit = simpleName.split("\\.");
        		String regex = nameSplit[0] + "_\\d+." + nameSplit[1];
        		File[] files = targetFile.getParentFile().listFiles();
        		// Sorting by the number compares "rec_2.txt" (2) before "rec_10.txt" (10), where a
        		// plain name sort would put _10 first. Names without a number between the last '_'
        		// and the last '.' count as 0.
        		Arrays.sort(files, new Comparator<File>()
        		{
                    public int compare(File f1, File f2)
                    {
                    	int i1 = extractNumber(f1.getName());
                    	int i2 = extractNumber(f2.getName());
                    	return i1 - i2;
                    }
                    
                    private int extractNumber(String name)
                    {
                        int i = 0;
                        try
                        {
                            int s = name.lastIndexOf('_')+1;
                            int e = name.lastIndexOf('.');
                            String number = name.substring(s, e);
                            i = Integer.parseInt(number);
                        }
                        catch(Exception e)
                        {
                            i = 0;
                        }
                        return i;
                    }
       });
        		for (final File fileEntry : files) 
        		{
        			if (!fileEntry.isDirectory()) 
        			{
        				if (fileEntry.getName().toString().matches(regex)) 
        				{
        					myList.add(fileEntry.getAbsolutePath());
        				}
        			}
        		}
        	}
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        return myList;
    }
    /**
     * Copies each part into the directory of backupFilePath, keeping the part's name and
     * overwriting any existing file. Only the parent directory of backupFilePath is used.
     */
    public static void copyFile(String destinationPath, String backupFilePath) throws IOException 
    {
        File backupPath = new File(backupFilePath);
        int i = 0;
        List<String> myList = new ArrayList<String>();
        myList = getFiles(destinationPath);
        for(i=0; i<myList.size(); i++)
        {
            File destination = new File(myList.get(i));
            File backupFile = new File(backupPath.getParent() + File.separator + destination.getName());
            if (destination.exists()) {
                Files.copy(destination.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
    
    public static InputStream decryptSSHFiles(String constructedFileName) throws IOException
    {
        String charSetName = "UTF-8";
        List<String> myList = new ArrayList<String>();
        final String placeholder = "pmp";
        return new ByteArrayInputStream(placeholder.getBytes());
    }
    /**
     * Part names here carry no extension: filename_0 up to filename_(countFiles-1). Existing parts
     * are removed through RecordingAutoLogonUtil with the user and IP passed along, and missing
     * parts are skipped.
     */
    public static void deleteFile(String filename, int countFiles, String userName, String ipAddress) throws IOException 
    {
        int i = 0;
        for(i=0; i<countFiles; i++)
        {
            String tempFile = filename + "_" +  i;
            File destination = new File(tempFile);
            if (destination.exists()) 
            {
                RecordingAutoLogonUtil.deleteFile(tempFile, userName, ipAddress);
            }
        }
    }
    /**
     * The result reflects only the last existing part: true if it was deleted, false if it had to
     * be scheduled for deletion on exit. It is also false when no parts exist.
     */
    public static boolean deleteFiles(String filename) throws IOException 
    {
    	boolean result = false;
        int i = 0;
        List<String> myList = new ArrayList<String>();
        myList = getFiles(filename);
        for(i=0; i<myList.size(); i++)
        {
        	File destination = new File(myList.get(i));
        	String tempFile = myList.get(i);
        	if (destination.exists()) 
            {
        		File file = new File(tempFile);
        		boolean isDeleted = file.delete();
        		result = true;
        		if(isDeleted == false)
        		{
        			file.deleteOnExit();
        			result = false;
        		}
            }
        }
		return result;
    }
    /**
     * Writes full 1 MiB pieces to fileName_0, fileName_1 and so on, then the remainder to the next
     * index. For example, a 2.5 MiB file gives _0 and _1 at 1 MiB each and _2 at 0.5 MiB, and the
     * method returns 3. Returns 0 on any exception.
     */
    public static int spliter(String fileName) throws IOException {
    	
        final long MAX_READ_BUFFER_SIZE = 1048576;
        long totalReadBytes = 0;

        RandomAccessFile raf = null;
        BufferedOutputStream bw  = null;
        try {
        	  raf = new RandomAccessFile(fileName,"r");
        	  long sourceSize = raf.length();
        	  
        	  int numSplits = (int) (sourceSize / MAX_READ_BUFFER_SIZE);
        	  long bytesPerSplit = MAX_READ_BUFFER_SIZE;
        	  long remainingBytes = sourceSize % MAX_READ_BUFFER_SIZE;
            for (int destIx = 0; destIx < numSplits; destIx++) 
            {
            	  bw = new BufferedOutputStream(new FileOutputStream(fileName + "_" + destIx));
            	  readWrite(raf, bw, bytesPerSplit);
                bw.close();
            }
            
            if (remainingBytes > 0) 
            {
            	  bw = new BufferedOutputStream(new FileOutputStream(fileName + "_" +numSplits));
            	  readWrite(raf, bw, remainingBytes);
                bw.close();
            }
           raf.close();
           totalReadBytes = numSplits;
           
           return (int) (totalReadBytes + 1);
          
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
          
           if (bw != null) {
              bw.close();
           }
           if (raf != null) {
              raf.close();
           }
        }
		return 0;
    }
    /**
     * Relies on the RandomAccessFile position advancing with each read, so consecutive calls from
     * spliter take consecutive slices of the source. The buffer is written only if the read did
     * not hit end of file.
     */
    public static void readWrite(RandomAccessFile raf, BufferedOutputStream bw, long numBytes) throws IOException {
        byte[] buf = new byte[(int) numBytes];
        int val = raf.read(buf);
        if(val != -1) {
           bw.write(buf);
        }
     }
    /**
     * Decrypts every part found by getFiles, in numeric order, and returns one UTF-8 string per
     * part. With no parts, get(0) throws and the empty list is returned after the error is
     * printed.
     */
    public static List<String> decryptSSHFile(String constructedFileName) throws IOException 
    {
        String charSetName = "UTF-8";
        StringBuilder decryptedSB = new StringBuilder("");
        List<String> myList = new ArrayList<String>();
    	InputStream bis = null;
        InputStream is = null;
        InputStream decryptedStream = null;
        final String emptyString = "";
        String encKey;
        
        List<String> fileList = getFiles(constructedFileName);
        
        try 
        {
        	int i = 0;
            File recordedFile = new File(fileList.get(0));
            encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
            
            for(i=0; i<fileList.size(); i++)
            {
            	is = new FileInputStream(fileList.get(i));
            	bis = new ByteArrayInputStream(PMPAPI.getInstance().getPMPED().decrypt(IOUtils.toByteArray(is), encKey));
                myList.add(IOUtils.toString(bis, "UTF-8"));
                bis.close();
                bis = null;
                is.close();
                recordedFile = new File(fileList.get(i)); 
            }
           	
            return myList;
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        finally 
        {
            if (bis != null) 
            {
                bis.close();
            }
            if (is != null) 
            {
            	is.close();
            }
            if (decryptedStream != null) 
            {
                decryptedStream.close();
            }
        }
		return myList;
    }
    /**
     * Decrypts a single named file into a one-element list. If the file does not exist, the list
     * holds the marker "invalid_filename" instead.
     */
    public static List<String> decryptSSHFile(String constructedFileName, String filePointer) throws IOException 
    {
        String charSetName = "UTF-8";
        StringBuilder decryptedSB = new StringBuilder("");
        List<String> myList = new ArrayList<String>();
    	InputStream bis = null;
        InputStream is = null;
        InputStream decryptedStream = null;
        final String emptyString = "";
        String encKey;
        
        try 
        {
        	int i = 0;
            File recordedFile = new File(constructedFileName);
            encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
            
            if (recordedFile.exists()) 
            {
            	is = new FileInputStream(recordedFile);
            	bis = new ByteArrayInputStream(PMPAPI.getInstance().getPMPED().decrypt(IOUtils.toByteArray(is), encKey));
                myList.add(IOUtils.toString(bis, "UTF-8"));
                bis.close();
                is.close();
            }
            else
            {
            	myList.add("invalid_filename");
            }
           	
            return myList;
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        finally 
        {
            if (bis != null) 
            {
                bis.close();
            }
            if (is != null) 
            {
            	is.close();
            }
            if (decryptedStream != null) 
            {
                decryptedStream.close();
            }
        }
		return myList;
    }
	/**
	 * Chains the decrypted parts, in list order, into one stream that starts from an empty seed.
	 * Each part is read fully and decrypted into memory first. Closing a ByteArrayInputStream has
	 * no effect, so the data chained in stays readable. With an empty list, get(0) throws and the
	 * empty seed stream is returned.
	 */
	public static SequenceInputStream exportSplitFiles(List<String> myList)throws IOException 
    {
		InputStream is = null;
        InputStream decryptedStream = null;
        InputStream emptyStream = null;
        SequenceInputStream sequenceInputStream = null;
        
        try 
        {
        	int i = 0;
        	final String emptyString = "";
            emptyStream = new ByteArrayInputStream(emptyString.getBytes());
            sequenceInputStream = new SequenceInputStream(emptyStream, emptyStream);
            File recordedFile = new File(myList.get(0));
            String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
            
            for(i=0; i<myList.size(); i++)
            {
                is = new FileInputStream(myList.get(i));
                decryptedStream = new ByteArrayInputStream(PMPAPI.getInstance().getPMPED().decrypt(IOUtils.toByteArray(is), encKey));
                sequenceInputStream = new SequenceInputStream(sequenceInputStream, decryptedStream);
                decryptedStream.close();
                decryptedStream = null;
                is.close();
                recordedFile = new File(myList.get(i));
            }
           
            return sequenceInputStream;
        
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        finally 
        {
            if (is != null) 
            {
            	is.close();
            }
            if (decryptedStream != null) 
            {
                decryptedStream.close();
            }
            if (emptyStream != null) 
            {
            	emptyStream.close();
            }
        }
		return sequenceInputStream;
    }
}
