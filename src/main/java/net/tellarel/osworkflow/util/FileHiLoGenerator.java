/*
 * Hibernate identifier generator that keeps one counter per generator name in a properties file on
 * disk. configure fixes the counter name, the starting bound and the mapped id type. Each generate
 * call then reads the whole file under a class-wide lock, adds one to this name's entry, writes
 * the file back and returns the new value in the id type. Generators with the same name share one
 * counter.
 */
package net.tellarel.osworkflow.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.id.IdentifierGeneratorFactory;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

public class FileHiLoGenerator
    implements IdentifierGenerator,Configurable
{
    public static final String NAME = "name";

    public static final String MAX_LO = "max_lo";

    private int maxLo;

    private Class returnClass;

    private String name;

    public void configure(Type type,Properties params,Dialect dialect)
        throws MappingException
    {
        // Only used as the starting point when the file holds no entry for this name; the default
        // is Short.MAX_VALUE (32767).
        maxLo=PropertiesHelper.getInt(MAX_LO,params,Short.MAX_VALUE);

        // The key of this generator's counter inside the file.
        name=PropertiesHelper.getString(NAME,params,"defaultName");

        returnClass=type.getReturnedClass();

    }

    /**
     * Every generator keeps its counter in the same file, so they all take one lock on it.
     */
    public Serializable generate(SessionImplementor session,
                                 Object object)
        throws HibernateException
    {
        synchronized(FileHiLoGenerator.class)
        {
            try
            {
                Properties storageProperties=new Properties();

                File file=new File("/osworkflow_id_file.properties");
                // A new empty file loads as no properties, so every name starts from its default.
                if(!file.exists())
                {
                    file.createNewFile();
                    System.out
                        .println("Created a new osworkflow id file:"+
                            file.getAbsolutePath());
                }

                InputStream inStream=new FileInputStream(file);
                try
                {
                    storageProperties.load(inStream);
                }
                finally
                {
                    inStream.close();
                }

                // With no entry, currentId is maxLo-1, so the first id is maxLo (32767 by
                // default); an entry of 40 yields 41.
                int currentId=PropertiesHelper.getInt(name,storageProperties,
                    maxLo-1);
                int nextId=currentId+1;
                storageProperties.setProperty(name,Integer.toString(nextId));
                OutputStream outStream=new FileOutputStream(
                    "/osworkflow_id_file.properties");
                try
                {
                    storageProperties.store(outStream,
                        "This is the osworkflow id storage file,Don't modify this file!!!");
                }
                finally
                {
                    outStream.close();
                }

                return IdentifierGeneratorFactory.createNumber(nextId,returnClass);
            }
            catch(Exception e)
            {
                // Any I/O or parse failure, including a non-numeric entry, surfaces as a
                // HibernateException and no id is produced.
                throw new HibernateException(e);
            }
        }
    }
}
